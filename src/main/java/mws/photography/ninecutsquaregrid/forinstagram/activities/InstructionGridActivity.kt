/*
 * Shows a titled toolbar above a RecyclerView of how-to steps for either the grid feature or the
 * panorama feature. The boolean "isGrid" intent extra picks which one, and a missing extra counts
 * as false, which gives the panorama steps. onCreate builds the step list from one of the two
 * getters and hands it to InstructionAdapter. The toolbar's up arrow finishes the activity.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import adapters.InstructionAdapter
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import databinding.InstructionGridBinding
import models.InstructionItem
import mws.photography.ninecutsquaregrid.forinstagram.R
import app.util.GalleryConfig

class InstructionGridActivity : AppCompatActivity() {

    private lateinit var binding: InstructionGridBinding
    private var adapter: InstructionAdapter? = null
    private var isGrid = false
    private var isGridPost = false

    /**
     * Each read builds a new list in display order. There are six grid steps, and an item may
     * carry text with an image, text only, or (the last one) an image only.
     */
    private val instructions: ArrayList<InstructionItem>
        get() {
            val items = ArrayList<InstructionItem>()
            items.add(InstructionItem(getString(R.string.grid_step_1), R.drawable.grid_intro_1))
            items.add(InstructionItem(getString(R.string.grid_step_2), R.drawable.grid_intro_2))
            items.add(InstructionItem(getString(R.string.grid_step_3)))
            items.add(InstructionItem(getString(R.string.grid_step_4)))
            items.add(InstructionItem(getString(R.string.grid_step_last_text)))
            items.add(InstructionItem(R.drawable.grid_intro_3))

            return items
        }

    /**
     * There are three panorama steps, and only the second one carries an image.
     */
    private val instructionsForPanorama: ArrayList<InstructionItem>
        get() {
            val items = ArrayList<InstructionItem>()
            items.add(InstructionItem(getString(R.string.pano_step_1)))
            items.add(InstructionItem(getString(R.string.pano_step_2), R.drawable.pano_intro_3))
            items.add(InstructionItem(getString(R.string.pano_step_3)))

            return items
        }


    private fun initToolbar(title: String) {
        setSupportActionBar(binding.toolbar.toolbar)
        if (supportActionBar != null) {
            supportActionBar?.title = title
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        // recreate() runs onCreate again, which re-reads the same "isGrid" extra and rebuilds the
        // list for the new configuration.
        this.recreate()
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This stays ahead of super.onCreate, which is the same order MainActivity uses.
        GalleryConfig.setBundleClassLoader(this, savedInstanceState)
        super.onCreate(savedInstanceState)

        binding = InstructionGridBinding.inflate(layoutInflater)
        setContentView(binding.root)

        isGrid = intent.getBooleanExtra("isGrid", false)

        if (!isGrid) {
            val title = getString(R.string.title_panorama_result)
            initToolbar(title)
            adapter = InstructionAdapter(this, instructionsForPanorama)
        } else {
            val title = getString(R.string.grids_for_instagam)
            initToolbar(title)
            adapter = InstructionAdapter(this, instructions)
        }

        binding.recyclerView.adapter = adapter
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
