/*
 * Shows one previewable item inside a popup. A File video goes to the ExoPlayer view, and a File
 * image goes to the image view through Glide. A YouTube web page with a parsed video id goes to
 * the YouTube view, and any other web page shows its preview image. bind() picks the target and
 * also adds or drops the activity-resume subscription according to `activate`, so only an active
 * item restarts playback when its activity resumes. reset() drops all subscriptions, hides the
 * three children and clears the image and both players, which makes the view ready for another
 * item.
 */
package io.channel.plugin.android.view.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.databinding.ChViewPopUpMediaBinding
import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.manager.GlideManager
import com.dordavel.channel.plugin.android.model.entity.Previewable
import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.model.rest.WebPage
import com.dordavel.channel.plugin.android.util.ContextUtils
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.extension.bind
import io.channel.plugin.android.util.UrlUtils
import io.channel.plugin.android.view.video.model.ActivityLifecycleBus
import io.channel.plugin.android.view.video.model.ActivityLifecycleState

internal class PopupMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChViewPopUpMediaBinding>(context, attrs, defStyleAttr) {
    /**
     * Listens on RxBus for a RESUMED event whose activity hash code matches the activity found
     * from this view's context, then asks both players to resume. The subscription is tied to
     * BIND_ACTIVITY_LIFECYCLE, so bind() and reset() can drop it.
     */
    private fun bindActivityLifecycle() {
        RxBus.subscribe {
            if (it is ActivityLifecycleBus) {
                if (it.state == ActivityLifecycleState.RESUMED) {
                    // If no activity can be found from the context, the event's hash code is
                    // compared with 0 instead.
                    if (it.activityHashCode == (ContextUtils.getActivity(context)?.hashCode() ?: 0)) {
                        // Both players are asked to resume. The YouTube view does nothing while it
                        // holds no player.
                        binding.chExoPlayerPopupMedia.onResumeRequired()
                        binding.chYouTubePopupMedia.onResumeRequired()
                    }
                }
            }
        }.bind(this, BindAction.BIND_ACTIVITY_LIFECYCLE)
    }

    /**
     * Inflates the layout and attaches it to this view, because attachToRoot is true.
     */
    override fun initBinding() = ChViewPopUpMediaBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Loads a File image from file.url at CENTER_CROP with cacheResult(), unlike the key overload
     * below, which uses cacheOrigin().
     */
    private fun setImage(
        file: File,
        listener: () -> Unit,
    ) {
        with(binding) {
            with(chImagePopupMedia) {
                visibility = VISIBLE
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnClickListener { listener() }

                GlideManager
                    .with(this@PopupMediaView.context)
                    .load(file.url)
                    .cacheResult()
                    .into(this)
            }
        }
    }


    /**
     * A null key returns before the image view is made visible. A web page without a previewUrl
     * therefore shows nothing.
     */
    private fun setImage(key: String?, type: ImageView.ScaleType, listener: () -> Unit, ) {
        if(key == null) return

        with(binding) {
            with(chImagePopupMedia) {
                visibility = VISIBLE
                scaleType = type
                setOnClickListener { listener()  }

                GlideManager
                    .with(this@PopupMediaView.context)
                    .load(key)
                    .cacheOrigin()
                    .into(this)
            }
        }
    }

    /**
     * Uses the key overload with CENTER_CROP fixed.
     */
    private fun setImage(key: String?, listener: () -> Unit) {
        setImage(key, ImageView.ScaleType.CENTER_CROP, listener)
    }

    /**
     * The lifecycle subscription is handled before the content. bind() only makes children visible
     * and never hides any, so a view that showed another kind of item earlier depends on reset()
     * having hidden it. A File that is neither video nor image, or a Previewable of another type,
     * changes nothing visible.
     */
    fun bind(key: String?, previewableMedia: Previewable, activate: Boolean, volumeOn: Boolean, listener: () -> Unit) {
        if (activate) {
            bindActivityLifecycle()
        } else {
            // An inactive item loses its subscription, so it will not resume playback when its
            // activity comes back.
            unbind(BindAction.BIND_ACTIVITY_LIFECYCLE)
        }

        if (previewableMedia is File) {
            if (previewableMedia.isVideo()) {
                with(binding) {
                    chLayoutPopupMediaVideo.visibility = VISIBLE

                    with(chExoPlayerPopupMedia) {
                        visibility = VISIBLE
                        // Volume is applied after the video request, on the same player view.
                        setVideo(key, previewableMedia, activate, listener)
                        setVolume(volumeOn)
                    }
                }
            } else if (previewableMedia.isImage()) {
                setImage(previewableMedia, listener)
            }
        } else if (previewableMedia is WebPage) {
            val youTubeVideoId = UrlUtils.getYouTubeVideoId(previewableMedia.url)
            // Both conditions must hold: a video id must parse from the URL and the publisher must
            // equal "YouTube" exactly. A YouTube URL with any other publisher string falls through
            // to the preview image.
            if (youTubeVideoId != null && previewableMedia.publisher == "YouTube") {
                with(binding) {
                    chLayoutPopupMediaVideo.visibility = VISIBLE

                    with(chYouTubePopupMedia) {
                        visibility = VISIBLE
                        setYoutube(key, previewableMedia.id, youTubeVideoId, activate, listener)
                        setVolume(volumeOn)
                    }
                }
            } else {
                setImage(previewableMedia.previewUrl, listener)
            }
        }
    }

    fun reset() {
        // Subscriptions are dropped first, so a resume event cannot reach the players while they
        // are being reset.
        unbindAll()

        with(binding) {
            with(chImagePopupMedia) {
                visibility = GONE
                GlideManager
                    .with(this@PopupMediaView.context)
                    .clear(this)
            }

            with(chExoPlayerPopupMedia) {
                visibility = GONE
                reset()
            }

            with(chYouTubePopupMedia) {
                visibility = GONE
                reset()
            }
        }
    }
}
