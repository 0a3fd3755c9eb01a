/*
 * Maps a layout resource id and its root view to the matching binding object for four layouts, and
 * hands every other layout to the base adapters mapper returned by collectDependencies. A static
 * table turns each layout resource into a small index, and getDataBinder switches on that index.
 * Before building a binding it requires the view's tag to equal the expected layout tag string. An
 * unknown layout yields null, while a known layout with a missing or mismatched tag throws.
 */
package mws.photography.ninecutsquaregrid.forinstagram;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivityCroppyBindingImpl;
import databinding.FragmentImageCropBindingImpl;
import databinding.ItemAspectRatioBindingImpl;
import databinding.ItemRatioBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so the indexes start at 1 and 0 means the
     * layout is not one of these four.
     */
    final private static SparseIntArray layoutIds = new SparseIntArray(4);
    static {
        layoutIds.put(R.layout.activity_croppy, 1);
        layoutIds.put(R.layout.fragment_image_crop, 2);
        layoutIds.put(R.layout.item_aspect_ratio, 3);
        layoutIds.put(R.layout.item_ratio, 4);
    }
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> list = new ArrayList<>(1);
        // This mapper is the one dependency, so layouts absent from layoutIds can still be
        // resolved through it.
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, the item_ratio layout resource gives 4, while an unrelated layout gives 0,
        // skips the block and returns null.
        int id = layoutIds.get(layoutId);
        if(id > 0) {
            final Object tag = view.getTag();
            // The tag is checked before the switch, so a known layout whose view has no tag fails
            // with RuntimeException rather than IllegalArgumentException.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(id) {
                case  1: {
                    // The comparison uses String.equals on the tag, so a tag that is not this
                    // exact String, including another layout's tag, falls through to the
                    // IllegalArgumentException below.
                    if ("layout/activity_croppy_0".equals(tag)) {
                        return new ActivityCroppyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_croppy is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/fragment_image_crop_0".equals(tag)) {
                        return new FragmentImageCropBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_image_crop is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/item_aspect_ratio_0".equals(tag)) {
                        return new ItemAspectRatioBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_aspect_ratio is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/item_ratio_0".equals(tag)) {
                        return new ItemRatioBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ratio is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }
    @Override
    public ViewDataBinding getDataBinderForViews(DataBindingComponent component, View[] views, int layoutId) {
        // Returning early here keeps views[0] from being read on a null or empty array, which
        // would otherwise throw.
        if(views == null || views.length == 0) {
            return null;
        }
        int id = layoutIds.get(layoutId);
        if(id > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
