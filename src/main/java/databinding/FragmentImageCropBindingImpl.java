package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/fragment_image_crop, whose root view carries the tag "layout/fragment_image_crop_0".
 * The layout binds no variables, so the binding only holds its root.
 */
public class FragmentImageCropBindingImpl extends ViewDataBinding {
    public FragmentImageCropBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
