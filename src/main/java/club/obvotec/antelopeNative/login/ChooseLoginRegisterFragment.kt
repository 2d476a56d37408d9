/*
 * Shows the two-button chooser for logging in or registering and forwards each click to the
 * hosting activity. The host is captured in onAttach and must implement
 * ChooseLoginRegisterListner, otherwise attaching throws.
 */
package club.obvotec.antelopeNative.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import club.obvotec.antelopeNative.R

class ChooseLoginRegisterFragment : Fragment() {


    /**
     * Stays null until onAttach, so clicks use safe calls.
     */
    private var listener: ChooseLoginRegisterListner? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val v: View =inflater.inflate(R.layout.fragment_choose_login_register, null)

        v.findViewById<Button>(R.id.bt_login).setOnClickListener {
            listener?.openLoginActivity();
        }
        v.findViewById<Button>(R.id.bt_register).setOnClickListener {
            listener?.openRegisterActivity();
        }

        return v;
    }


    /**
     * Rejects any host that does not implement the listener interface by throwing a
     * RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ChooseLoginRegisterListner) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement ChooseLoginRegisterListner")
        }
    }


}
