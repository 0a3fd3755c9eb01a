/*
 * Shows one tool strip, picked by a mode string stored in the fragment arguments: a horizontal
 * list of tools, a seek bar bound to a single tool, or a horizontal list of aspect ratios. The
 * companion factories put the mode and its payload into the arguments bundle. onCreate unpacks
 * them into fields, and onViewCreated builds the matching view and wires its listeners. When a
 * list row is tapped, the old row's selected flag is cleared, the new one is set, both rows are
 * refreshed, and the outside listener hears of it 250 ms later. onDetach puts the selection back
 * on the first row.
 */
package mws.photography.ninecutsquaregrid.forinstagram.fragments

import adapters.AspectRatioToolItemsAdapter
import adapters.ToolItemsAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.util.GalleryConfig
import app.util.isFragmentPreLollipop
import databinding.FragmentToolsBinding
import listeners.AspectRatioItemClickListener
import listeners.SeekBarInteractionListener
import listeners.ToolInteractionListener
import listeners.ToolItemClickListener
import util.hideView
import util.showView
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.aspectrecyler.model.AspectRatioItem
import mws.photography.ninecutsquaregrid.forinstagram.helpers.square.ItemSnapHelper
import mws.photography.ninecutsquaregrid.forinstagram.helpers.square.SpacingItemDecoration
import mws.photography.ninecutsquaregrid.forinstagram.helpers.square.ToolItem

class ToolsFragment : Fragment() {

    private var binding: FragmentToolsBinding?=null
    private var seekBarInteractionListener: SeekBarInteractionListener?=null
    var toolInteractionListener: ToolInteractionListener?=null
    private var toolItem: ToolItem? = null
    /**
     * Starts in list mode, so a fragment created without arguments keeps this mode and builds a
     * tool list over an empty toolsList.
     */
    private var toolMode: String? = TOOL_MODE_LIST
    var toolsList: ArrayList<ToolItem?>  = ArrayList()
    private var aspectRatioToolsList: ArrayList<AspectRatioItem?> = ArrayList()
    var toolItemsAdapter: ToolItemsAdapter? = null
    var aspectRatioToolItemsAdapter: AspectRatioToolItemsAdapter? = null
    /**
     * Index in toolsList of the selected tool row. Click handling and selectedItem read it, and
     * onDetach resets it to 0.
     */
    var lastItemPosition = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so it acts on savedInstanceState before the superclass reads
        // that bundle.
        GalleryConfig.setBundleClassLoader(requireContext(),savedInstanceState)
        super.onCreate(savedInstanceState)
        arguments?.let {
            toolMode=it.getString(ARG_PARAM1)
            // A mode string that matches no branch leaves every list empty and toolItem null. Seek
            // bar mode reads a single parcelable, while the other modes read a list and fall back
            // to an empty one.
            when(toolMode){
                TOOL_MODE_LIST ->  toolsList = it.getParcelableArrayList(ARG_PARAM2) ?: ArrayList()
                TOOL_MODE_IMAGE ->  toolsList = it.getParcelableArrayList(ARG_PARAM2) ?: ArrayList()
                TOOL_MODE_SEEK_BAR ->  toolItem = it.getParcelable(ARG_PARAM2)
                TOOL_MODE_ASPECT_RATIO ->  aspectRatioToolsList = it.getParcelableArrayList(ARG_PARAM2) ?: ArrayList()

            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tools, container, false)
    }


    override fun onDetach() {
        super.onDetach()
        // Clearing the old row before setting row 0 keeps row 0 selected even when
        // lastItemPosition is already 0. For example, with lastItemPosition 3, row 3 is cleared,
        // row 0 is set, both rows are refreshed, and the position then drops to 0.
        if (!toolsList.isNullOrEmpty()) {
            toolsList[lastItemPosition]?.setIsSelected(false);
            toolsList[0]?.setIsSelected(true);
            toolItemsAdapter?.notifyItemChanged(0, false);
            toolItemsAdapter?.notifyItemChanged(lastItemPosition, false);
        }
        if (!aspectRatioToolsList.isNullOrEmpty()) {
            // The ratio rows track their selection in the adapter's selectedPosition.
            val selectedPosition = aspectRatioToolItemsAdapter?.selectedPosition ?: 0
            // Same clear-then-set order as the tool list, so row 0 ends up selected when
            // selectedPosition is 0.
            aspectRatioToolsList[selectedPosition]?.setIsSelected(false);
            aspectRatioToolsList[0]?.setIsSelected(true);
            aspectRatioToolItemsAdapter?.notifyItemChanged(0, false);
            aspectRatioToolItemsAdapter?.notifyItemChanged(selectedPosition, false);
            // Resetting here means the next tap clears row 0 rather than the row that was selected
            // before detaching.
            aspectRatioToolItemsAdapter?.selectedPosition = 0
        }
        lastItemPosition = 0;

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding=FragmentToolsBinding.bind(view)


        when(toolMode){
            TOOL_MODE_SEEK_BAR ->{

                // Only on pre-Lollipop hosts, and only while a context is attached, the tool
                // container gets a solid background color.
                if (isFragmentPreLollipop(this) && context != null) {
                    binding?.fragmentTool?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.gnt_blue));

                    }

                    binding?.seekbar?.let{
                        it.showView();
                        it.setOnSeekBarChangeListener(object :
                            SeekBar.OnSeekBarChangeListener {
                            // Every progress change is forwarded, whether it came from the user or
                            // from code, because fromUser is ignored. The seek bar from the
                            // binding and the toolItem read from the arguments go with it.
                            override fun onProgressChanged(
                                seekBar: SeekBar?,
                                progress: Int,
                                fromUser: Boolean
                            ) {
                                seekBarInteractionListener?.onSeekBarValueChanged(
                                    binding?.seekbar,
                                    progress,
                                    toolItem
                                );
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                        })
                    }
                }
            TOOL_MODE_LIST ->{
                binding?.recyclerviewTools?.let{
                    it.showView()

                    // The snap helper is local to this view setup, and the click listener below
                    // captures it to scroll the tapped row into its snap position.
                    val snapHelper: ItemSnapHelper = ItemSnapHelper()
                    snapHelper.attachToRecyclerView(it);
                    it.addItemDecoration(SpacingItemDecoration(0))

                    if (it.context != null) {
                        toolItemsAdapter =
                            ToolItemsAdapter(it.context, toolsList);
                    }
                    toolItemsAdapter?.setOnToolClickListener(object : ToolItemClickListener {
                        override fun onToolSelected(
                            view: View?,
                            position: Int,
                            toolItem: ToolItem?
                        ) {
                            toolItemsAdapter?.let {
                                // Switching from row 2 to row 5 clears item 2, sets item 5, and
                                // refreshes both with a false payload. Row 5 then becomes
                                // lastItemPosition, so the next tap clears row 5.
                                toolsList[lastItemPosition]?.setIsSelected(false);
                                toolsList[position]?.setIsSelected(true);

                                it.notifyItemChanged(lastItemPosition, false);
                                it.notifyItemChanged(position, false);
                                lastItemPosition = position;
                            }

                            snapHelper.snapToPosition(position, true)
                            // toolInteractionListener is read when the delayed callback runs, not
                            // at tap time. A listener replaced or cleared within those 250 ms is
                            // the one that receives the event, or none does.
                            val handler = Handler(Looper.getMainLooper());
                            handler.postDelayed(
                                { toolInteractionListener?.onToolSelected(view, position, toolItem, null) },
                                250
                            );


                        }

                    })
                    it.setAdapter(toolItemsAdapter)
                }
                }
            TOOL_MODE_ASPECT_RATIO ->{
                // Both views are hidden first and then only the recycler is shown again, so the
                // seek bar stays hidden in ratio mode.
                binding?.seekbar?.let{
                    it.hideView()
                }
                binding?.recyclerviewTools?.let{
                    it.hideView()
                }
                binding?.recyclerviewTools?.let{
                    it.showView()

                    val snapHelper: ItemSnapHelper = ItemSnapHelper()
                    snapHelper.attachToRecyclerView(it);
                    it.addItemDecoration(SpacingItemDecoration(0))

                    if (it.context != null) {
                        aspectRatioToolItemsAdapter =
                            AspectRatioToolItemsAdapter(it.context, aspectRatioToolsList);
                    }
                    aspectRatioToolItemsAdapter?.setOnAspectRatioClickListener(object : AspectRatioItemClickListener {
                        override fun onAspectRatioSelected(
                            view: View?,
                            position: Int,
                            aspectRatioItem: AspectRatioItem?
                        ) {
                            aspectRatioToolItemsAdapter?.let {
                                // Ratio selection is tracked by the adapter's items and
                                // selectedPosition, not by lastItemPosition. The swap follows the
                                // same clear, set, refresh and store order as the tool list.
                                it.items[it.selectedPosition]?.setIsSelected(false)
                                it.items[position]?.setIsSelected(true)
                                it.notifyItemChanged(it.selectedPosition, false);
                                it.notifyItemChanged(position, false);
                                it.selectedPosition = position
                            }

                            snapHelper.snapToPosition(position, true)

                            val handler = Handler(Looper.getMainLooper());
                            handler.postDelayed(
                                { toolInteractionListener?.onToolSelected(view, position, null, aspectRatioItem) },
                                250
                            );


                        }

                    })
                    it.setAdapter(aspectRatioToolItemsAdapter)
                }
            }
            else ->{}
        }
    }

    /**
     * Selects a tool by its code by simulating a tap on its row, so the normal click path updates
     * selection and notifies the listener.
     */
    fun selectItem(toolId: Int) {
        val size = toolsList.size;
        if (size > 0) {
            for (i in 0 until size) {
                val toolItem = toolsList[i]
                // The loop does not stop at the first match, so every item with this code gets a
                // click.
                if (toolItem?.toolItemCode == toolId){
                    binding?.recyclerviewTools?.let{
                        // findViewHolderForAdapterPosition yields null for rows that are not
                        // currently bound, so a matching row that is off screen is not clicked.
                        val v =
                        it.findViewHolderForAdapterPosition(i)
                        v?.itemView?.performClick()
                    }
                }
            }
        }
    }

    companion object {
        private val TAG = ToolsFragment::class.java.simpleName

        private val TOOL_MODE_LIST: String = "toolModeList"
        private val TOOL_MODE_IMAGE: String = "toolModeImage"
        private val TOOL_MODE_SEEK_BAR: String = "toolModeSeekBar"
        private val TOOL_MODE_ASPECT_RATIO: String = "toolModeAspectRatio"

        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"

        /**
         * Thin aliases that delegate to the factories below, which hold the argument packing.
         */
        @JvmStatic
        fun newAspectRatioToolInstance(aspectRatioToolsList: ArrayList<AspectRatioItem>)=newAspectRatioFragment(aspectRatioToolsList)

        @JvmStatic
        fun newSeekBarToolInstance(toolItem: ToolItem)=newSeekBarFragment(toolItem)

        @JvmStatic
        fun newToolsInstance(toolsList: ArrayList<ToolItem?>?)=newToolListFragment(toolsList)

        @JvmStatic
        fun newAspectRatioFragment(toolsList: ArrayList<AspectRatioItem>): ToolsFragment {
            val fragment = ToolsFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, TOOL_MODE_ASPECT_RATIO)
            args.putParcelableArrayList(ARG_PARAM2, toolsList)
            fragment.arguments = args
            return fragment
        }
        @JvmStatic
        fun newSeekBarFragment(toolItem: ToolItem): ToolsFragment {
            val fragment = ToolsFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, TOOL_MODE_SEEK_BAR)
            args.putParcelable(ARG_PARAM2, toolItem)
            fragment.arguments = args
            return fragment
        }
        @JvmStatic
        fun newToolListFragment(toolsList: ArrayList<ToolItem?>?): ToolsFragment {
            val fragment = ToolsFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, TOOL_MODE_LIST)
            args.putParcelableArrayList(ARG_PARAM2, toolsList)
            fragment.arguments = args
            if (toolsList != null) {
                fragment.toolsList=toolsList
            }
            return fragment
        }

    }
    val toolList: ArrayList<ToolItem?>?
        get() = toolsList
    /**
     * Returns null instead of throwing when lastItemPosition is not a valid index, for example
     * when toolsList is empty.
     */
    val selectedItem: ToolItem?
        get() = if (toolsList.size > lastItemPosition) toolsList[lastItemPosition] else null

     /**
      * Has an effect only after onViewCreated has built toolItemsAdapter in list mode, and before
      * that the call does nothing.
      */
     fun setIsFilterFragment( isFilterFragment:Boolean) {
         toolItemsAdapter?.setFilterMode(isFilterFragment);
    }

    /**
     * Clicks in both list modes report through this listener. Until it is set, taps still update
     * selection but reach no one.
     */
    fun setOnInteractionListener(
        toolInteractionListener: ToolInteractionListener?
    ) {
        this.toolInteractionListener = toolInteractionListener
    }
    /**
     * Only seek bar mode uses this listener, and progress changes are dropped while it is null.
     */
    fun setOnSeekBarInteractionListener(
        toolSeekBarInteractionListener: SeekBarInteractionListener?
    ) {
        seekBarInteractionListener = toolSeekBarInteractionListener
    }

}
