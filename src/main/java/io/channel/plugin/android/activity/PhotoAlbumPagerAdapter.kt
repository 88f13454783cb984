/*
 * Pages the given files for a ViewPager. Each page inflates a photo view and loads the file's URL
 * into it through GlideManager. The page root goes to the pager as its key, which isViewFromObject
 * compares and destroyItem removes.
 */
package io.channel.plugin.android.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.dordavel.channel.plugin.android.databinding.ChPluginItemPhotoAlbumBinding
import com.dordavel.channel.plugin.android.manager.GlideManager
import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.view.external.photoview.PhotoViewAttacher

/**
 * One page per file: the file's image, its taps told to the listener.
 */
internal class PhotoAlbumPagerAdapter(
    private val context: Context,
    private val files: List<File>,
    private val onPhotoTapListener: PhotoViewAttacher.OnPhotoTapListener
) : PagerAdapter() {

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    fun getItem(position: Int): File? = files.getOrNull(position)

    override fun getCount(): Int = files.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflating with attach set to true already adds the page to the container, so nothing
        // adds it again here.
        val binding = ChPluginItemPhotoAlbumBinding.inflate(LayoutInflater.from(context), container, true)
        binding.chImagePhotoAlbumPhotoView.setOnPhotoTapListener(onPhotoTapListener)
        GlideManager.with(context).load(files[position].url).into(binding.chImagePhotoAlbumPhotoView)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
