/*
 * Holds the views of the activity_bypass_list layout: two containers each holding a switch, a
 * header, a waiting progress bar, a recycler view and a text view. The inflate methods produce the
 * tree and hand it to bind, which resolves each child ID in order and throws with the name of the
 * first one missing, so a returned instance holds only non-null views. The root must be a
 * LinearLayout, because bind casts it to that type and getRoot returns it as one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import top.syrotec.meylana.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BypassListBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout bypassAppsContainer;
    public final LinearLayout perAppProxyContainer;
    public final LinearLayout headerView;
    /**
     * The progress bar and the recycler view are stored side by side. The binding itself never
     * changes their visibility, so any switching between a waiting state and the list is left to
     * the caller.
     */
    public final ProgressBar waitingProgress;
    public final RecyclerView recyclerView;
    /**
     * Both switches are bound by their own IDs, apart from the container rows above. A caller that
     * needs the row and the switch gets them as two separate fields.
     */
    public final SwitchCompat bypassAppsSwitch;
    public final SwitchCompat perAppProxySwitch;
    public final AppCompatTextView bypassAppsText;

    public BypassListBinding(LinearLayout rootView, LinearLayout bypassAppsContainer, LinearLayout perAppProxyContainer,
            LinearLayout headerView, ProgressBar waitingProgress, RecyclerView recyclerView,
            SwitchCompat bypassAppsSwitch, SwitchCompat perAppProxySwitch, AppCompatTextView bypassAppsText) {
        this.rootView = rootView;
        this.bypassAppsContainer = bypassAppsContainer;
        this.perAppProxyContainer = perAppProxyContainer;
        this.headerView = headerView;
        this.waitingProgress = waitingProgress;
        this.recyclerView = recyclerView;
        this.bypassAppsSwitch = bypassAppsSwitch;
        this.perAppProxySwitch = perAppProxySwitch;
        this.bypassAppsText = bypassAppsText;
    }

    /**
     * Runs eight lookups nested in order, from container_bypass_apps to tv_bypass_apps. id always
     * holds the ID of the lookup last tried. For example, if the three containers are found but
     * pb_waiting is not, the message names pb_waiting and the later IDs are never checked.
     */
    public static BypassListBinding bind(View view) {
        int id = R.id.container_bypass_apps;
        LinearLayout bypassAppsContainer = ViewBindings.findChildViewById(view, R.id.container_bypass_apps);
        if (bypassAppsContainer != null) {
            id = R.id.container_per_app_proxy;
            LinearLayout perAppProxyContainer = ViewBindings.findChildViewById(view, R.id.container_per_app_proxy);
            if (perAppProxyContainer != null) {
                id = R.id.header_view;
                LinearLayout headerView = ViewBindings.findChildViewById(view, R.id.header_view);
                if (headerView != null) {
                    id = R.id.pb_waiting;
                    ProgressBar waitingProgress = ViewBindings.findChildViewById(view, R.id.pb_waiting);
                    if (waitingProgress != null) {
                        id = R.id.recycler_view;
                        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                            id = R.id.switch_bypass_apps;
                            SwitchCompat bypassAppsSwitch = ViewBindings.findChildViewById(view, R.id.switch_bypass_apps);
                            if (bypassAppsSwitch != null) {
                                id = R.id.switch_per_app_proxy;
                                SwitchCompat perAppProxySwitch = ViewBindings.findChildViewById(view, R.id.switch_per_app_proxy);
                                if (perAppProxySwitch != null) {
                                    id = R.id.tv_bypass_apps;
                                    AppCompatTextView bypassAppsText = ViewBindings.findChildViewById(view, R.id.tv_bypass_apps);
                                    if (bypassAppsText != null) {
                                        // The root is cast only after every child was found, so a
                                        // root that is not a LinearLayout throws a
                                        // ClassCastException here instead of the missing-view
                                        // exception.
                                        return new BypassListBinding((LinearLayout) view, bypassAppsContainer,
                                                perAppProxyContainer, headerView, waitingProgress, recyclerView,
                                                bypassAppsSwitch, perAppProxySwitch, bypassAppsText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the failed ID to its resource name for the message; the exception that follows
        // ends the call with no binding returned.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static BypassListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached and adds the view by hand, so bind always receives the inflated root.
     * Passing attachToParent as true needs a non-null parent.
     */
    public static BypassListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_bypass_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
