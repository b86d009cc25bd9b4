/*
 * Binds the activity_demo layout to typed fields. inflate builds the tree from that layout and
 * passes its root to bind, which looks up seven child views by id in order and builds the instance
 * from them, or throws naming the first id it did not find. Several fields use the app's own view
 * classes, so each lookup also checks the found view's class on assignment. The root must be a
 * ConstraintLayout, and getRoot returns it unchanged.
 */
package com.velroto.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.app.R;
import com.velroto.keyboard.widget.AppendTextView;
import com.velroto.keyboard.widget.AutoHeightViewPager;
import com.velroto.keyboard.widget.KeyboardTabView;
import com.velroto.widget.ShadowView;

public final class ActivityDemoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppendTextView appendText;

  @NonNull
  public final Button btnTarget;

  @NonNull
  public final KeyboardTabView helpTabs;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final ShadowView shadowTest;

  @NonNull
  public final TextSwitcher switcher;

  /**
   * If the view with id vp is of any class other than AutoHeightViewPager, bind's assignment fails
   * with a ClassCastException.
   */
  @NonNull
  public final AutoHeightViewPager vp;

  private ActivityDemoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppendTextView appendText, @NonNull Button btnTarget,
      @NonNull KeyboardTabView helpTabs, @NonNull RecyclerView rv, @NonNull ShadowView shadowTest,
      @NonNull TextSwitcher switcher, @NonNull AutoHeightViewPager vp) {
    this.rootView = rootView;
    this.appendText = appendText;
    this.btnTarget = btnTarget;
    this.helpTabs = helpTabs;
    this.rv = rv;
    this.shadowTest = shadowTest;
    this.switcher = switcher;
    this.vp = vp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the add happens below, and attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDemoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup jumps straight to the throw with id still set. For example, if shadow_test
    // and vp are both absent, shadow_test is reported because it is looked up first.
    missingId: {
      id = R.id.append_text;
      AppendTextView appendText = ViewBindings.findChildViewById(rootView, id);
      if (appendText == null) {
        break missingId;
      }

      id = R.id.btn_target;
      Button btnTarget = ViewBindings.findChildViewById(rootView, id);
      if (btnTarget == null) {
        break missingId;
      }

      id = R.id.help_tabs;
      KeyboardTabView helpTabs = ViewBindings.findChildViewById(rootView, id);
      if (helpTabs == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.shadow_test;
      ShadowView shadowTest = ViewBindings.findChildViewById(rootView, id);
      if (shadowTest == null) {
        break missingId;
      }

      id = R.id.switcher;
      TextSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.vp;
      AutoHeightViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups; a root of another class throws a
      // ClassCastException at this point.
      return new ActivityDemoBinding((ConstraintLayout) rootView, appendText, btnTarget, helpTabs,
          rv, shadowTest, switcher, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view raises this exception instead of producing a binding, so callers never get
    // one with only some fields filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
