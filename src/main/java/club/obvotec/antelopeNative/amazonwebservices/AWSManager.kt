/*
 * Holds the app's Cognito user pool client and login state in one shared object, and turns Cognito
 * exceptions into messages and numeric error codes. init must run before other code reads pool,
 * because pool is lateinit and only init assigns it. logOut signs the user out and overwrites the
 * stored credentials.
 */
package club.obvotec.antelopeNative.amazonwebservices

import android.content.Context
import android.util.Log

import club.obvotec.antelopeNative.Util.getPassword
import club.obvotec.antelopeNative.Util.getUserID
import club.obvotec.antelopeNative.Util.saveHealthDeclaration
import club.obvotec.antelopeNative.Util.saveUserID
import club.obvotec.antelopeNative.Util.saveUserPassword

import com.amazonaws.AmazonClientException
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.exceptions.CognitoInternalErrorException
import com.amazonaws.regions.Regions
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException

// Error Codes
const val ERROR_INCORRECT_EMAIL_OR_PASSWORD = 6
const val ERROR_NO_INTERNET_CONNECTION = 10
const val ERROR_EMAIL_FORMAT = 1
const val ERROR_PASSWORD_SHORT = 2
const val ERROR_PASSWORD_POLICY = 3
const val ERROR_USER_ALREADY_EXISTS = 4
const val ERROR_USER_NOT_CONFIRMED = 7
const val ERROR_USER_ALREADY_CONFIRMED = 9
const val ERROR_UNKNOWN = 0
const val ERROR_USER_NOT_FOUND = 8
const val ERROR_PASSWORD_EMPTY = 12
const val ERROR_EMAIL_EMPTY = 11

object AWSManager {
    private val TAG = "AWSManager"

    private val clientSecret: String? = null
    private const val clientId = "YOUR_COGNITO_APP_CLIENT_ID"
    private const val userPoolId = "YOUR_COGNITO_USER_POOL_ID"
    private val cognitoRegion = Regions.EU_CENTRAL_1

	/**
	 * Created by the first init call; reading it before that throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var pool: CognitoUserPool
	@JvmField
	var currSession: CognitoUserSession? = null
	var authDetails: AuthenticationDetails? = null
	private lateinit var credentialsProvider: CognitoCachingCredentialsProvider

	private var isEmailVerified = false
	private var isEmailAvailable = false
	var newDevice: CognitoDevice? = null
	var thisDevice: CognitoDevice? = null
	var thisDeviceTrustState = false

	fun init(context: Context) {
		Log.v(TAG, "init: ")
		// A repeated init only rebuilds authDetails from the stored ID and password and returns
		// here. The device fields and credentialsProvider keep the values set by the first call.
		if (::pool.isInitialized) {
			Log.v(TAG, "init: Manger != null, userpool != null")
			authDetails = AuthenticationDetails(getUserID(context), getPassword(context), null)
			return
		} else {
			Log.d(TAG, "init: userpool == null")
			pool = CognitoUserPool(context, userPoolId, clientId, clientSecret, cognitoRegion)

			authDetails = AuthenticationDetails(getUserID(context), getPassword(context), null)
		}
		isEmailVerified = false
		isEmailAvailable = false
		newDevice = null
		thisDevice = null
		thisDeviceTrustState = false
		credentialsProvider = CognitoCachingCredentialsProvider(
				context,
				userPoolId,
				cognitoRegion
		)

	}

	@JvmStatic
	fun logOut(context: Context) {
		if (::pool.isInitialized) {
			pool.currentUser?.signOut()
		}
		currSession = null
		saveUserPassword(context, "No password set")
		saveUserID(context, "no_id_set")
		saveHealthDeclaration(context, false)
	}

	/**
	 * Logs the exception and returns "Internal Error" when its message is null or empty.
	 */
	fun formatException(exception: Exception): String? {
		Log.e(TAG, " -- Error: $exception")
		Log.getStackTraceString(exception)
		var formattedString = exception.message
		if (!formattedString.isNullOrEmpty()) {
			// Keeps only the text before the first '(': "User does not exist. (Service: ...)"
			// gives "User does not exist. ", trailing space included. The run block drops trailing
			// empty pieces before taking element 0, so a message that starts with '(' gives an
			// empty string.
			formattedString = formattedString.split(Regex("\\("))            // Take only Message
				 .run {
					 val index = this.indexOfLast { s -> s.isNotEmpty() }
					 if (index >= 0) this.take(index + 1) else emptyList()
				 }[0]
		} else {
			formattedString = "Internal Error"
		}
		return formattedString
	}

	


	/**
	 * Maps a Cognito exception to one of the ERROR_ codes declared above.
	 */
	fun getErrorCode(exception: Exception): Int {
		var errorCode = ERROR_UNKNOWN // unless a case below matches
		// when takes the first branch that matches, and the Cognito service exceptions listed here
		// are subclasses of AmazonClientException. The general branch must therefore stay last, or
		// it would catch them first.
		when (exception) {
			is InvalidParameterException -> {
				// The checks are case-sensitive and run in order, so a message containing both
				// "email" and "already" gives ERROR_EMAIL_FORMAT. Any other invalid parameter
				// counts as a short password.
				if (exception.message!!.contains("email")) errorCode = ERROR_EMAIL_FORMAT
				else if (exception.message!!.contains("already")) errorCode =
					ERROR_USER_ALREADY_CONFIRMED
				else errorCode = ERROR_PASSWORD_SHORT
			}
			
			is InvalidPasswordException -> errorCode = ERROR_PASSWORD_POLICY
			is UsernameExistsException -> errorCode = ERROR_USER_ALREADY_EXISTS
			is NotAuthorizedException -> errorCode = ERROR_INCORRECT_EMAIL_OR_PASSWORD
			is UserNotConfirmedException -> errorCode = ERROR_USER_NOT_CONFIRMED
			is UserNotFoundException -> errorCode = ERROR_USER_NOT_FOUND
			
			is CognitoInternalErrorException -> errorCode = ERROR_NO_INTERNET_CONNECTION
			
			is AmazonClientException -> {
				// A client error whose message lacks "HTTP" keeps ERROR_UNKNOWN.
				if (exception.message!!.contains("HTTP"))
					errorCode = ERROR_NO_INTERNET_CONNECTION
			}
		}
		return errorCode
	}


}
