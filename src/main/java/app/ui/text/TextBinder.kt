/*
 * Shows text in a dialog's text view, taken from a char sequence or a string resource, or hides
 * the view when neither yields text.
 */
package app.ui.text

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.utils.MDUtil

object TextBinder {

    fun setTextWithFallback(
        dialog: MaterialDialog,
        textView: TextView,
        resourceId: Int? = null,
        text: CharSequence? = null,
        fallbackResId: Int = 0,
        typeface: Typeface?,
        colorId: Int? = null
    ) {
        val displayText = text ?: run {
            val context = dialog.windowContext
            // Given text wins; otherwise resourceId, or fallbackResId when it is null, and a
            // resolved id of 0 means no text.
            val resolvedResId = resourceId ?: fallbackResId
            resolvedResId.takeIf { it != 0 }?.let { context.resources.getText(it) }
        }

        if (displayText != null) {
            (textView.parent as View).visibility = View.VISIBLE
            textView.visibility = View.VISIBLE
            textView.text = displayText
            if (typeface != null) {
                textView.typeface = typeface
            }
            MDUtil.run { textView.maybeSetTextColor(dialog.windowContext, colorId) }
        } else {
            textView.visibility = View.GONE
        }
    }
}
