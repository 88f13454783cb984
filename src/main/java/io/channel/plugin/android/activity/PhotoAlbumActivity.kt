/*
 * Shows a swipeable full-screen album of image files taken from PhotoAlbumStorage. It looks them
 * up by the value read under "storageId" and opens on the file whose id matches "attachementId",
 * or on the first file if none matches. onActivityCreate builds the pager adapter before it
 * attaches the click listeners, because copyLink and download read the adapter's item at the
 * pager's current index. Tapping on or outside a photo fades the overlay layout in or out.
 * menuVisible is flipped when each animation starts, and the final visibility is set when it ends.
 */
package io.channel.plugin.android.activity

import androidx.viewpager.widget.ViewPager
import android.animation.Animator
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import com.dordavel.channel.plugin.android.activity.download.DownloadActivity
import com.dordavel.channel.plugin.android.databinding.ChPluginActivityPhotoAlbumBinding
import com.dordavel.channel.plugin.android.enumerate.Transition
import com.dordavel.channel.plugin.android.model.entity.FileMeta
import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.util.IntentUtils
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.util.UIUtils
import com.dordavel.channel.plugin.android.view.external.photoview.PhotoViewAttacher
import io.channel.plugin.android.base.view.BaseActivity
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.extension.orElse

internal class PhotoAlbumActivity :
    BaseActivity<ChPluginActivityPhotoAlbumBinding>(),
    PhotoViewAttacher.OnPhotoTapListener {

    private lateinit var photoAlbumPagerAdapter: PhotoAlbumPagerAdapter
    /**
     * Starts true, so the first tap fades the overlay out.
     */
    private var menuVisible: Boolean = true

    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            // When fading in, the layout is made visible before the alpha change so the fade can
            // be seen.
            val fadeIn = menuVisible.not()
            if (fadeIn) {
                binding.chLayoutPhotoAlbumImage.visibility = View.VISIBLE
            }
            menuVisible = fadeIn
        }

        override fun onAnimationEnd(animator: Animator) {
            // After a fade-out the layout becomes GONE, so the hidden overlay no longer takes
            // touches or layout space.
            binding.chLayoutPhotoAlbumImage.visibility = if (menuVisible) View.VISIBLE else View.GONE
        }

        override fun onAnimationCancel(animator: Animator) {
            /* no-op */
        }

        override fun onAnimationRepeat(animator: Animator) {
            /* no-op */
        }
    }

    private fun animateOverlay() {
        // Read before onAnimationStart flips the flag: true targets alpha 0 (fade out) and false
        // targets alpha 1 (fade in).
        val value = menuVisible.ifTrue(0f, 1f)
        binding.chLayoutPhotoAlbumImage
            .animate()
            .alpha(value)
            .setDuration(ANIMATION_DURATION)
            .setListener(animatorListener)
            .start()
    }

    /**
     * If there is no item at the current index, or the clipboard call throws, the read-failure
     * toast is shown instead of the copied toast.
     */
    private fun copyLink() = kotlin.runCatching {
        val item = photoAlbumPagerAdapter.getItem(binding.chViewPagerPhotoAlbum.currentItem)
        item ?: error("FileMeta is null")
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", item.url)
        clipboard.setPrimaryClip(clip)
    }.onSuccess {
        UIUtils.showToast(
            this,
            ResUtils.getString(this, "ch.photo.url_copied_to_clipboard")
        )
    }.onFailure {
        UIUtils.showToast(
            this,
            ResUtils.getString(this, "ch.photo.read_file_info_failed")
        )
    }

    /**
     * Does nothing when the adapter has no item at the current index; otherwise it passes that
     * file's url and name to DownloadActivity.
     */
    private fun download() = photoAlbumPagerAdapter.getItem(binding.chViewPagerPhotoAlbum.currentItem)
        ?.let {
            IntentUtils.setNextActivity(this, DownloadActivity::class.java)
                .putExtra("url", it.url)
                .putExtra("filename", it.name)
                .putExtra("EXTRA_TYPE", "image")
                .setTransition(Transition.NONE)
                .startActivity()
        }

    /**
     * With ids [a, b, c] and id "c" this gives 2; an unknown id gives -1, which becomes 0.
     */
    private fun findInitIndex(files: List<FileMeta>, id: String) = files.indexOfFirst { it.id == id }
        .takeIf { it >= 0 }
        .orElse(0)

    private fun setupClickListeners() = with(binding) {
        chButtonPhotoAlbumClose.setOnClickListener {
            finish()
        }
        chButtonPhotoAlbumCopyLink.setOnClickListener {
            copyLink()
        }
        chButtonPhotoAlbumDownload.setOnClickListener {
            download()
        }
    }

    private fun setupViewPager(
        initIndex: Int,
        files: List<File>
    ) = with(binding.chViewPagerPhotoAlbum) {
        photoAlbumPagerAdapter = PhotoAlbumPagerAdapter(
            this@PhotoAlbumActivity,
            files,
            this@PhotoAlbumActivity
        )

        adapter = photoAlbumPagerAdapter
        currentItem = initIndex
        // Set before the first layout pass too: a text first set during the pager's layout leaves the counter 0 px wide.
        binding.chTextPhotoAlbumPageInfo.text = "${initIndex + 1}/${photoAlbumPagerAdapter.count}"
        addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Lets only the first settled scroll report a page selection.
            private var init: Boolean = true

            @SuppressLint("SetTextI18n")
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The first settled scroll stands in for the initial page selection
                if (init && positionOffset == 0f && positionOffsetPixels == 0) {
                    onPageSelected(position)
                    init = false
                }
                // During a swipe, position is the page on the left, so the counter keeps showing
                // it until the next page settles.
                binding.chTextPhotoAlbumPageInfo.text = "${position + 1}/${
                    photoAlbumPagerAdapter.count
                }"
            }
        })
    }

    /**
     * Returns false if either value is missing, if a later save has replaced the stored list, or
     * if the list is empty. Otherwise it sets up the pager and buttons and returns true.
     */
    override fun onActivityCreate(savedInstanceState: Bundle?): Boolean = getInt("storageId")
        ?.let { id ->
            val attachmentId = getString("attachementId")
                ?: return false
            PhotoAlbumStorage.getFiles(id)
                ?.ifEmpty { null }?.let {
                    setupViewPager(findInitIndex(it, attachmentId), it)
                    setupClickListeners()
                    true
                }
        }
        ?: false

    override fun onDestroy() {
        // Detaches the adapter, which was built with this activity, before the base teardown runs.
        binding.chViewPagerPhotoAlbum.adapter = null
        super.onDestroy()
    }

    override fun onOutsidePhotoTap() = animateOverlay()

    override fun onPhotoTap(view: View?, x: Float, y: Float) = animateOverlay()

    companion object {
        private const val ANIMATION_DURATION = 200L
    }
}
