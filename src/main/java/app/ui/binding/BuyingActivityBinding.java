/*
 * Holds the views of the activity_buying layout in final fields, so a screen can reach its order
 * and verify buttons, coupon input, name and price texts, and the radio group of price options
 * without looking each one up again. Callers either inflate the layout through an inflate method
 * or pass an inflated tree to bind. Both paths end in bind, which resolves every child ID in a
 * fixed order and builds the instance through the constructor. bind fails fast with a
 * NullPointerException naming the first ID it could not find, so any instance it returns has every
 * field set to a non-null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import top.syrotec.meylana.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Only holds references to views; nothing here changes them. Because every field is final, one
 * instance stays tied to the single view tree it was bound from, and a new tree needs a new bind
 * call.
 */
public final class BuyingActivityBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout, and the value getRoot returns. The
     * layout's top element must be a ConstraintLayout, or bind throws a ClassCastException after
     * all child lookups have succeeded.
     */
    public final ConstraintLayout rootView;
    public final Button orderButton;
    public final Button verifyButton;
    public final TextView contentText;
    public final EditText couponsInput;
    public final TextView nameText;
    public final TextView priceText;
    /**
     * Bound by its own ID, apart from the seven RadioButton fields below. Each button is found by
     * its own ID anywhere under the root, not through this group.
     */
    public final RadioGroup radioGroup;
    /**
     * The seven radio buttons come from the rb_* IDs. Their suffixes match seven of the tv_* text
     * fields further down, so a change to one set of IDs usually needs the matching change in the
     * other.
     */
    public final RadioButton halfPriceRadio;
    public final RadioButton monthPriceRadio;
    public final RadioButton onetimePriceRadio;
    public final RadioButton quarterPriceRadio;
    public final RadioButton threePriceRadio;
    public final RadioButton twoPriceRadio;
    public final RadioButton yearPriceRadio;
    /**
     * The eight TextView fields from here come from the tv_* IDs. halfPriceText through
     * yearPriceText share the radio buttons' suffixes, while nameTolText has no radio counterpart.
     */
    public final TextView halfPriceText;
    public final TextView monthPriceText;
    public final TextView nameTolText;
    public final TextView onetimePriceText;
    public final TextView quarterPriceText;
    public final TextView threePriceText;
    public final TextView twoPriceText;
    public final TextView yearPriceText;

    /**
     * Stores each argument as given, with no null checks. bind is what guarantees non-null views,
     * so code that calls this constructor directly takes on that check itself.
     */
    public BuyingActivityBinding(ConstraintLayout rootView, Button orderButton, Button verifyButton, TextView contentText,
            EditText couponsInput, TextView nameText, TextView priceText, RadioGroup radioGroup, RadioButton halfPriceRadio,
            RadioButton monthPriceRadio, RadioButton onetimePriceRadio, RadioButton quarterPriceRadio,
            RadioButton threePriceRadio, RadioButton twoPriceRadio, RadioButton yearPriceRadio, TextView halfPriceText,
            TextView monthPriceText, TextView nameTolText, TextView onetimePriceText, TextView quarterPriceText,
            TextView threePriceText, TextView twoPriceText, TextView yearPriceText) {
        this.rootView = rootView;
        this.orderButton = orderButton;
        this.verifyButton = verifyButton;
        this.contentText = contentText;
        this.couponsInput = couponsInput;
        this.nameText = nameText;
        this.priceText = priceText;
        this.radioGroup = radioGroup;
        this.halfPriceRadio = halfPriceRadio;
        this.monthPriceRadio = monthPriceRadio;
        this.onetimePriceRadio = onetimePriceRadio;
        this.quarterPriceRadio = quarterPriceRadio;
        this.threePriceRadio = threePriceRadio;
        this.twoPriceRadio = twoPriceRadio;
        this.yearPriceRadio = yearPriceRadio;
        this.halfPriceText = halfPriceText;
        this.monthPriceText = monthPriceText;
        this.nameTolText = nameTolText;
        this.onetimePriceText = onetimePriceText;
        this.quarterPriceText = quarterPriceText;
        this.threePriceText = threePriceText;
        this.twoPriceText = twoPriceText;
        this.yearPriceText = yearPriceText;
    }

    /**
     * Resolves 22 child IDs one at a time, each inside the success branch of the one before. The
     * first missing ID therefore stops the search and drops through every enclosing if to the
     * throw at the end. Before each lookup, id is set to that lookup's ID, so when the code falls
     * through, id always holds the ID that failed.
     */
    public static BuyingActivityBinding bind(View view) {
        // The starting value matters: if bt_order is missing, the first if is skipped and this is
        // the ID reported.
        int id = R.id.bt_order;
        Button orderButton = ViewBindings.findChildViewById(view, R.id.bt_order);
        if (orderButton != null) {
            id = R.id.bt_verify;
            Button verifyButton = ViewBindings.findChildViewById(view, R.id.bt_verify);
            if (verifyButton != null) {
                id = R.id.content;
                // Example: if bt_order and bt_verify are present but content is absent, id has
                // just been set to R.id.content. The null check fails, every outer if falls
                // through, and the exception message ends in id/content.
                TextView contentText = ViewBindings.findChildViewById(view, R.id.content);
                if (contentText != null) {
                    id = R.id.et_coupons;
                    EditText couponsInput = ViewBindings.findChildViewById(view, R.id.et_coupons);
                    if (couponsInput != null) {
                        id = R.id.name;
                        TextView nameText = ViewBindings.findChildViewById(view, R.id.name);
                        if (nameText != null) {
                            id = R.id.price;
                            TextView priceText = ViewBindings.findChildViewById(view, R.id.price);
                            if (priceText != null) {
                                id = R.id.radio_group;
                                RadioGroup radioGroup = ViewBindings.findChildViewById(view, R.id.radio_group);
                                // The group is looked up before its buttons, so a layout missing
                                // both reports radio_group rather than a button ID.
                                if (radioGroup != null) {
                                    id = R.id.rb_half_price;
                                    RadioButton halfPriceRadio = ViewBindings.findChildViewById(view, R.id.rb_half_price);
                                    if (halfPriceRadio != null) {
                                        id = R.id.rb_month_price;
                                        RadioButton monthPriceRadio = ViewBindings.findChildViewById(view, R.id.rb_month_price);
                                        if (monthPriceRadio != null) {
                                            id = R.id.rb_onetime_price;
                                            RadioButton onetimePriceRadio = ViewBindings.findChildViewById(view, R.id.rb_onetime_price);
                                            if (onetimePriceRadio != null) {
                                                id = R.id.rb_quarter_price;
                                                RadioButton quarterPriceRadio = ViewBindings.findChildViewById(view, R.id.rb_quarter_price);
                                                if (quarterPriceRadio != null) {
                                                    id = R.id.rb_three_price;
                                                    RadioButton threePriceRadio = ViewBindings.findChildViewById(view, R.id.rb_three_price);
                                                    if (threePriceRadio != null) {
                                                        id = R.id.rb_two_price;
                                                        RadioButton twoPriceRadio = ViewBindings.findChildViewById(view, R.id.rb_two_price);
                                                        if (twoPriceRadio != null) {
                                                            id = R.id.rb_year_price;
                                                            RadioButton yearPriceRadio = ViewBindings.findChildViewById(view, R.id.rb_year_price);
                                                            if (yearPriceRadio != null) {
                                                                id = R.id.tv_half_price;
                                                                // Text lookups begin only after all seven radio
                                                                // buttons were found, so a missing radio button
                                                                // hides any missing text view until it is restored.
                                                                TextView halfPriceText = ViewBindings.findChildViewById(view, R.id.tv_half_price);
                                                                if (halfPriceText != null) {
                                                                    id = R.id.tv_month_price;
                                                                    TextView monthPriceText = ViewBindings.findChildViewById(view, R.id.tv_month_price);
                                                                    if (monthPriceText != null) {
                                                                        id = R.id.tv_name_tol;
                                                                        TextView nameTolText = ViewBindings.findChildViewById(view, R.id.tv_name_tol);
                                                                        if (nameTolText != null) {
                                                                            id = R.id.tv_onetime_price;
                                                                            TextView onetimePriceText = ViewBindings.findChildViewById(view, R.id.tv_onetime_price);
                                                                            if (onetimePriceText != null) {
                                                                                id = R.id.tv_quarter_price;
                                                                                TextView quarterPriceText = ViewBindings.findChildViewById(view, R.id.tv_quarter_price);
                                                                                if (quarterPriceText != null) {
                                                                                    id = R.id.tv_three_price;
                                                                                    TextView threePriceText = ViewBindings.findChildViewById(view, R.id.tv_three_price);
                                                                                    if (threePriceText != null) {
                                                                                        id = R.id.tv_two_price;
                                                                                        TextView twoPriceText = ViewBindings.findChildViewById(view, R.id.tv_two_price);
                                                                                        if (twoPriceText != null) {
                                                                                            id = R.id.tv_year_price;
                                                                                            TextView yearPriceText = ViewBindings.findChildViewById(view, R.id.tv_year_price);
                                                                                            if (yearPriceText != null) {
                                                                                                // Reached only when all 22 lookups returned
                                                                                                // non-null. Casting the root is the last step, so a
                                                                                                // root of the wrong type shows up as a
                                                                                                // ClassCastException, not as the missing-view
                                                                                                // message.
                                                                                                return new BuyingActivityBinding((ConstraintLayout) view, orderButton, verifyButton,
                                                                                                        contentText, couponsInput, nameText, priceText, radioGroup, halfPriceRadio,
                                                                                                        monthPriceRadio, onetimePriceRadio, quarterPriceRadio, threePriceRadio,
                                                                                                        twoPriceRadio, yearPriceRadio, halfPriceText, monthPriceText, nameTolText,
                                                                                                        onetimePriceText, quarterPriceText, threePriceText, twoPriceText, yearPriceText);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the last attempted ID into its full resource name, in package:type/entry form, so
        // the message points at the view in the layout rather than at a raw integer.
        String resourceName = view.getResources().getResourceName(id);
        // No partly built binding ever escapes. The caller gets either a complete instance or this
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout parameters from a
     * container. This suits a view that will serve as a whole screen's content.
     */
    public static BuyingActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always passes false to the inflater and attaches by hand afterwards. That way bind runs on
     * the inflated root itself, not on the parent that LayoutInflater returns when it attaches. A
     * non-null parent still lets the inflater build matching layout parameters. Passing
     * attachToParent as true with a null parent throws a NullPointerException at addView.
     */
    public static BuyingActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_buying, parent, false);
        // The view is added before bind runs, so if bind then throws, the incomplete view stays
        // attached to the parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
