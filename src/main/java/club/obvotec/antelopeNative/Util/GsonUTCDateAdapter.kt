/*
 * Converts java.util.Date values to and from German-locale text for Gson, such as a weekday name,
 * day, full month name and year. Both directions share one SimpleDateFormat instance.
 */
package club.obvotec.antelopeNative.Util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GsonUTCDateAdapter : JsonSerializer<Date?>,
    JsonDeserializer<Date?> {

    /**
     * The pattern has no time-of-day fields, so serializing drops the time and parsing yields
     * midnight in the JVM default time zone, since no zone is set.
     */
    private val dateFormat: DateFormat

    init {
        dateFormat = SimpleDateFormat("EEE, dd MMMM yyyy", Locale.GERMAN)
    }

    /**
     * SimpleDateFormat is not thread-safe, so both methods synchronize on the adapter to guard the
     * shared instance.
     */
    @Synchronized
    override fun serialize(date: Date?, type: Type, jsd: 
    JsonSerializationContext?
    ): JsonElement? {
        return JsonPrimitive(dateFormat.format(date))
    }

    @Synchronized
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jdc: JsonDeserializationContext?
    ): Date {
        // Text that does not match the pattern is rethrown as JsonParseException so that Gson
        // reports it as a parse error.
        return try {
            dateFormat.parse(jsonElement.asString)
        } catch (e: ParseException) {
            throw JsonParseException(e)
        }
    }


}
