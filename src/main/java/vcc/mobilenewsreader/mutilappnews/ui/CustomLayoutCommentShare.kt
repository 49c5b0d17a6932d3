/*
 * The footer inflates its layout into itself, and its fields stay nullable, so callers reach them
 * with ?. calls. clickShare sends link as plain text through a system chooser. clickRelation runs
 * onRelation, which StandardNewsHolder sets on each bind.
 */
package vcc.mobilenewsreader.mutilappnews.ui

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import vcc.mobilenewsreader.mutilappnews.R

/**
 * A news row's footer: its source, a share button for its link and a button for its related news.
 */
class CustomLayoutCommentShare @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Left null unless set, so every use goes through a null check.
     */
    @JvmField var btnShare: LinearLayout? = null
    @JvmField var btnRelation: LinearLayout? = null
    @JvmField var imgRelation: ImageView? = null
    @JvmField var relationText: TextView? = null
    @JvmField var relArrowRelation: RelativeLayout? = null
    @JvmField var tv_source_name: TextView? = null
    @JvmField var ll_root_layout_comment_share: RelativeLayout? = null

    /** The link that share sends. */
    var link: String? = null
    /** What the relation button does. */
    var onRelation: (() -> Unit)? = null

    init {
        // attachToRoot is true, so the layout's views become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_comment_share, this, true)
        // Comes after inflation, once the layout's views are children of this view.
        CustomLayoutCommentShare_ViewBinding(this)
    }

    fun clickShare() {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        // A chooser with no title; the new-task flag lets it start from a context that is not an
        // activity.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun clickRelation() {
        // Does nothing until a row has set onRelation.
        onRelation?.invoke()
    }
}
