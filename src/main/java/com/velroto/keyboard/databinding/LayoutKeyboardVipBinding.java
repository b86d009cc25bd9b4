/*
 * Gives typed access to the layout_keyboard_vip resource. bind finds four required children under
 * the root LinearLayout and creates the binding, or throws a NullPointerException naming the first
 * id it could not find. The root is exposed twice, through getRoot() and through the public field
 * root, and both hold the same object.
 */
package com.velroto.keyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.keyboard.R;

public final class LayoutKeyboardVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRenew;

  @NonNull
  public final LinearLayout llRenewMonth;

  @NonNull
  public final LinearLayout llRenewWeek;

  @NonNull
  public final LinearLayout llRenewYear;

  /**
   * Not looked up by id: bind fills it from rootView itself, so it is always the same object that
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout root;

  private LayoutKeyboardVipBinding(@NonNull LinearLayout rootView, @NonNull Button btnRenew,
      @NonNull LinearLayout llRenewMonth, @NonNull LinearLayout llRenewWeek,
      @NonNull LinearLayout llRenewYear, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.btnRenew = btnRenew;
    this.llRenewMonth = llRenewMonth;
    this.llRenewWeek = llRenewWeek;
    this.llRenewYear = llRenewYear;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeyboardVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the LinearLayout root, not the parent, reaches bind. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_keyboard_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeyboardVipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Runs four lookups in the order btn_renew, ll_renew_month, ll_renew_week, ll_renew_year. The
    // first null result breaks out with id still naming that view.
    missingId: {
      id = R.id.btn_renew;
      Button btnRenew = ViewBindings.findChildViewById(rootView, id);
      if (btnRenew == null) {
        break missingId;
      }

      id = R.id.ll_renew_month;
      LinearLayout llRenewMonth = ViewBindings.findChildViewById(rootView, id);
      if (llRenewMonth == null) {
        break missingId;
      }

      id = R.id.ll_renew_week;
      LinearLayout llRenewWeek = ViewBindings.findChildViewById(rootView, id);
      if (llRenewWeek == null) {
        break missingId;
      }

      id = R.id.ll_renew_year;
      LinearLayout llRenewYear = ViewBindings.findChildViewById(rootView, id);
      if (llRenewYear == null) {
        break missingId;
      }

      // The root needs no search: the layout root is cast directly, and the cast fails with
      // ClassCastException if it is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      // rootView and root are passed as the same object, which keeps getRoot() and the root field
      // identical.
      return new LayoutKeyboardVipBinding((LinearLayout) rootView, btnRenew, llRenewMonth,
          llRenewWeek, llRenewYear, root);
    }
    // Reached only through a break, so id always holds one of the four lookup ids at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
