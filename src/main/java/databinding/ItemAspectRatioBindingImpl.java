package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/item_aspect_ratio, whose root view carries the tag "layout/item_aspect_ratio_0".
 * The layout binds no variables, so the binding only holds its root.
 */
public class ItemAspectRatioBindingImpl extends ViewDataBinding {
    public ItemAspectRatioBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
