/*
 * Binds the child views of a CustomLayoutCommentShare to its fields with ButterKnife and routes
 * clicks on the share and relation buttons to the target's clickShare and clickRelation. The
 * constructor looks up each required view under the source view and fails if an id is missing or
 * has the wrong type. The two clickable views are also kept in fields so that unbind can detach
 * their listeners. unbind nulls every bound field and may run only once per binding.
 */
package vcc.mobilenewsreader.mutilappnews.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vcc.mobilenewsreader.mutilappnews.R;

public class CustomLayoutCommentShare_ViewBinding implements Unbinder {
  public CustomLayoutCommentShare target;

  public View view7f0b00ab;

  public View view7f0b00aa;

  @UiThread
  public CustomLayoutCommentShare_ViewBinding(CustomLayoutCommentShare target) {
    // Uses the target as the root to search, so the target must itself be the view that contains
    // all these ids.
    this(target, target);
  }

  @UiThread
  public CustomLayoutCommentShare_ViewBinding(final CustomLayoutCommentShare target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string only names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'clickShare'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", LinearLayout.class);
    // Kept so that unbind can remove this listener later.
    view7f0b00ab = view;
    // ButterKnife's debouncing listener ignores repeated clicks that arrive before it resets, so a
    // fast double tap calls clickShare once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_relation, "field 'btnRelation' and method 'clickRelation'");
    target.btnRelation = Utils.castView(view, R.id.btn_relation, "field 'btnRelation'", LinearLayout.class);
    view7f0b00aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickRelation();
      }
    });
    // These views only fill fields and get no listeners, so unbind just nulls them.
    target.imgRelation = Utils.findRequiredViewAsType(source, R.id.img_relation, "field 'imgRelation'", ImageView.class);
    target.relationText = Utils.findRequiredViewAsType(source, R.id.tv_item_icon_relation, "field 'relationText'", TextView.class);
    target.relArrowRelation = Utils.findRequiredViewAsType(source, R.id.rel_arrow_relation, "field 'relArrowRelation'", RelativeLayout.class);
    target.tv_source_name = Utils.findRequiredViewAsType(source, R.id.tv_source_name, "field 'tv_source_name'", TextView.class);
    target.ll_root_layout_comment_share = Utils.findRequiredViewAsType(source, R.id.ll_root_layout_comment_share, "field 'll_root_layout_comment_share'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomLayoutCommentShare target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind reaches the throw above.
    this.target = null;

    target.btnShare = null;
    target.btnRelation = null;
    target.imgRelation = null;
    target.relationText = null;
    target.relArrowRelation = null;
    target.tv_source_name = null;
    target.ll_root_layout_comment_share = null;

    // Removing the listeners drops the views' references to the target through the anonymous
    // classes.
    view7f0b00ab.setOnClickListener(null);
    view7f0b00ab = null;
    view7f0b00aa.setOnClickListener(null);
    view7f0b00aa = null;
  }
}
