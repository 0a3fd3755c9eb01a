package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/item_ratio, whose root view carries the tag "layout/item_ratio_0".
 * The layout binds no variables, so the binding only holds its root.
 */
public class ItemRatioBindingImpl extends ViewDataBinding {
    public ItemRatioBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
