/*
 * Binds the icon ImageView and msg TextView of the item_im_right layout. It uses the same lookup
 * order and failure rule as ItemImLeftBinding but a separate layout resource. inflate builds the
 * tree and bind fetches icon and then msg. If either is absent, the exception names the first
 * missing id, and a root that is not a LinearLayout fails the cast. Both references are final and
 * set once.
 */
package com.velroto.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroto.guide.R;

public final class ItemImRightBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView msg;

    private ItemImRightBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
            @NonNull TextView msg) {
        this.rootView = rootView;
        this.icon = icon;
        this.msg = msg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImRightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemImRightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. Adding the row is left to the
        // attachToParent branch, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_im_right, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImRightBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.msg;
            TextView msg = ViewBindings.findChildViewById(rootView, id);
            if (msg == null) {
                break missingId;
            }

            // The binding is built only after both lookups succeed, so no instance ever holds a
            // null icon or msg.
            return new ItemImRightBinding((LinearLayout) rootView, icon, msg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
