package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/activity_croppy, whose root view carries the tag "layout/activity_croppy_0".
 * The layout binds no variables, so the binding only holds its root.
 */
public class ActivityCroppyBindingImpl extends ViewDataBinding {
    public ActivityCroppyBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
