/*
 * Shows one user account in a list row with its skin face, username, authentication type and an
 * active marker. The caller passes the active flag through bind, which stores it along with the
 * item and position before bindItem reads it. Row clicks and the set-active button both go to the
 * holder's own click handling. The overflow button forwards a long click with the bound account to
 * the listener.
 */
package app.ui.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pickaxe.android.R
import com.welviro.android.application.PickaxeApplication
import com.welviro.android.listeners.ItemClickListener
import com.welviro.android.models.accounts.UserAccount
import app.logging.AppLog

class UserAccountHolder(container: View, context: Context, itemTouchCallback: ItemClickListener<UserAccount>)
    : BaseViewHolder<UserAccount>(container)  {

    private val usernameText : TextView = container.findViewById(R.id.usernameText)
    private val skinFace : ImageView =  container.findViewById(R.id.skinFace)
    private val defaultText : TextView = container.findViewById(R.id.isDefaultText)
    private val setActiveButton : View = container.findViewById(R.id.set_active_button)
    private val moreButton : View = container.findViewById(R.id.more_button)
    private val authTypeText : TextView = container.findViewById(R.id.auth_type_text)

    /**
     * Set only by bind; calling bindItem alone uses whatever the last bind stored.
     */
    private var active: Boolean = false

    init {
        setClickListener(itemTouchCallback)

        moreButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if(this@UserAccountHolder.getItem() != null && this@UserAccountHolder.getClickListener() != null){
                    this@UserAccountHolder.getClickListener().onLongClick(
                            this@UserAccountHolder.getItem(),
                            view,
                            this@UserAccountHolder.getBoundPosition())
                }
            }
        })

        setActiveButton.setOnClickListener(this)

    }


    fun bind(profile : UserAccount, position: Int, active : Boolean){
        this.active = active
        // Item and position are stored first so the overflow button and the click handling see
        // this account.
        setItem(profile)
        setBoundPosition(position)
        bindItem(profile)
    }

    override fun bindItem(model: UserAccount) {

        AppLog.debug("Binding profile: %s", model.getUsername())
        val appComponent = PickaxeApplication.getComponent()
        appComponent.getSkinFetcher().showAccountSkin(skinFace, model)


        // The active account has its marker shown and its set-active button disabled, so it cannot
        // be chosen again; INVISIBLE keeps the marker's space so rows line up.
        if(active) {
            defaultText.visibility = View.VISIBLE
            setActiveButton.isEnabled = false

        } else {
            defaultText.visibility = View.INVISIBLE
            setActiveButton.isEnabled = true
        }

        authTypeText.setText(if(model.isMojangAccount) R.string.mojang_account else R.string.without_authentication)
        usernameText.text = model.getUsername()
    }
}
