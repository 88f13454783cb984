/*
 * Builds a chat screen around ChatPresenter. onActivityCreate makes the adapter and the presenter,
 * which hold each other, wires the list and input views to this activity, and calls presenter.init
 * last. From then on the presenter drives the screen through the ChatContract.View methods. The
 * screen passes taps, typing, sends, picked files and scroll position back to it. The list is laid
 * out reversed: position 0 is the bottom row and the highest position is the top one, and older
 * messages are fetched as the top comes into view.
 */
package com.dordavel.channel.plugin.android.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation;
import com.dordavel.channel.plugin.android.activity.chat.adapter.ChatAdapter;
import com.dordavel.channel.plugin.android.activity.chat.listener.TypingListener;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnAttachmentContentActionListener;
import com.dordavel.channel.plugin.android.activity.chat.listener.view.ChatInteractionActionListener;
import com.dordavel.channel.plugin.android.activity.chat.listener.view.OnNewMessageAlertClickListener;
import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.view.chat.enumerate.ChatScrollPositionState;
import com.dordavel.channel.plugin.android.activity.download.DownloadActivity;
import com.dordavel.channel.plugin.android.activity.photo_picker.PhotoPickerActivity;
import com.dordavel.channel.plugin.android.databinding.ChPluginActivityChatBinding;
import com.dordavel.channel.plugin.android.enumerate.ChatInteractionState;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.global.Const;
import com.dordavel.channel.plugin.android.model.repo.TranslationRepo;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.source.photopicker.FileItem;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.util.Executor;
import com.dordavel.channel.plugin.android.util.IntentUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.IconButtonBottomSheetDialog;

import io.channel.plugin.android.activity.PhotoAlbumActivity;
import io.channel.plugin.android.activity.PhotoAlbumStorage;
import io.channel.plugin.android.base.contract.BasePresenterContract;
import io.channel.plugin.android.base.view.BaseActivity;
import io.channel.plugin.android.feature.chat.ChatPresenter;
import io.channel.plugin.android.feature.chat.contract.ChatContract;
import io.channel.plugin.android.feature.chat.view.ChatTitleView;
import io.channel.plugin.android.model.entity.ProfileEntity;
import io.channel.plugin.android.model.text.TextSpec;
import io.channel.plugin.android.util.UtilsKt;
import io.channel.plugin.android.view.loadingbox.model.LoadState;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * The chat screen. Extras: "chatId" (an existing chat; without it a chat is created),
 * "supportBotId" with EXTRA_ENTERED_FROM_OPEN_SUPPORT_BOT, "page" and "chatPresetMessage" (text put
 * in the input). Result 22 asks the caller for a new chat.
 */
public class ChatActivity extends BaseActivity<ChPluginActivityChatBinding>
  implements ChatContract.View, ChatInteractionActionListener, OnNewMessageAlertClickListener, TypingListener,
  OnAttachmentContentActionListener {

  /**
   * Request codes for the in-app photo picker, the system photo picker and the file picker.
   * onActivityResult tells the three apart by these codes together with the result code each
   * picker returns.
   */
  private static final int REQUEST_PHOTO = 2000;
  private static final int REQUEST_SYSTEM_PHOTO = 2001;
  private static final int REQUEST_FILE = Const.REQUEST_FILE_PICKER;

  private ChatPresenter presenter;
  private ChatAdapter adapter;
  private ChatTitleView titleView;
  private LinearLayoutManager layoutManager;

  @Override
  public boolean onActivityCreate(@Nullable Bundle savedInstanceState) {
    // The adapter is made first because the presenter takes it. The presenter is handed back to
    // the adapter right after.
    adapter = new ChatAdapter();
    presenter = new ChatPresenter(
      this,
      adapter,
      getString(Const.EXTRA_CHAT_ID),
      getIntent().getBooleanExtra(Const.EXTRA_ENTERED_FROM_OPEN_SUPPORT_BOT, false),
      getString(Const.EXTRA_SUPPORT_BOT_ID),
      getString(Const.EXTRA_PAGE)
    );
    adapter.setPresenter(presenter);
    // A long press on a message opens showMessageMenu, and attachment taps come back to this
    // activity.
    adapter.setOnMessageLongClickListener(this::showMessageMenu);
    adapter.setOnAttachmentContentActionListener(this);

    // The title view is kept so the presenter's title and operation-time states can be set on it.
    titleView = new ChatTitleView(this);
    initNavigation().setCustomTitle(titleView).activateBackpress().addTextButton(GlobalNavigation.Button.MORE,
      new TextSpec.Translate("ch.chat_list_card.button.more"), GlobalNavigation.ButtonState.VISIBLE);

    // reverseLayout true puts position 0 at the bottom. scrollToBottom, isScrollOnBottom and the
    // scroll states below rely on this.
    layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
    getBinding().chRecyclerViewChat.setLayoutManager(layoutManager);
    getBinding().chRecyclerViewChat.setAdapter(adapter);
    getBinding().chRecyclerViewChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // first is the bottom-most visible position. A value of 0, or -1 for an empty list, means
        // attached to the bottom; 1 to 10 means SCROLLED_UP; 11 or more means SCROLLED_UP_MUCH.
        // For example, first = 4 gives SCROLLED_UP and first = 12 gives SCROLLED_UP_MUCH.
        int first = layoutManager.findFirstVisibleItemPosition();
        getBinding().chViewNewMessageAlert.setScrollState(
          first <= 0 ? ChatScrollPositionState.ATTACH_BOTTOM
            : first > 10 ? ChatScrollPositionState.SCROLLED_UP_MUCH : ChatScrollPositionState.SCROLLED_UP);
        // The oldest loaded rows are in sight: the page above them is loaded.
        if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 3) {
          presenter.fetchPrevMessages();
        }
        // While the list scrolls, the date of the oldest message in sight shows at the top.
        for (int i = layoutManager.findLastVisibleItemPosition(); dy != 0 && i >= 0; i--) {
          if (adapter.getItem(i) instanceof ChatMessageItem) {
            getBinding().chViewChatDateToast.show(((ChatMessageItem) adapter.getItem(i)).getCreatedAt());
            break;
          }
        }
      }
    });

    getBinding().chViewChatInteraction.setChatInteractionActionListener(this);
    getBinding().chViewChatInteraction.setTypingListener(this);
    getBinding().chViewNewMessageAlert.setListener(this);
    // The listener is a Kotlin function type, so the lambda must return Unit.INSTANCE.
    getBinding().chLoaderChat.setOnErrorRefreshClickListener(() -> {
      presenter.fetchMessages();
      return Unit.INSTANCE;
    });
    // Preset text goes into the input only when the extra is present.
    String presetMessage = getString(Const.EXTRA_CHAT_PRESET_MESSAGE);
    if (presetMessage != null) getBinding().chViewChatInteraction.setText(presetMessage);

    // Called after all wiring, so any view method it calls finds the list, input and title ready.
    presenter.init();
    return true;
  }

  @Nullable
  @Override
  public BasePresenterContract getPresenter() {
    return presenter;
  }

  @Override
  public void onButtonClick(@Nullable GlobalNavigation.Button button) {
    // MORE offers leaving the chat; every other button gets the base class handling.
    if (button == GlobalNavigation.Button.MORE) {
      new IconButtonBottomSheetDialog(this)
        .addButton(R.drawable.ch_icon_cancel, ResUtils.getString("ch.chat.leave"), () -> presenter.leaveChat())
        .show();
    } else {
      super.onButtonClick(button);
    }
  }

  /**
   * The user's own message can be deleted; another's can be translated into the user's language.
   */
  private void showMessageMenu(ChatMessageItem item) {
    Message message = item.getMessage();
    IconButtonBottomSheetDialog dialog = new IconButtonBottomSheetDialog(this);
    if ("user".equals(message.getPersonType())) {
      dialog.addButton(R.drawable.ch_icon_cancel, ResUtils.getString("ch.chat.delete"),
        () -> presenter.deleteMessage(message.getId()));
    } else {
      dialog.addButton(R.drawable.ch_icon_check, ResUtils.getString("ch.chat.translate"),
        () -> Api.getTranslatedMessage(message.getChatId(), message.getId(), UserStore.get().user.get().getLanguage())
          .run(new RestSubscriber<TranslationRepo>() {
            @Override
            public void onSuccess(TranslationRepo repo) {
              adapter.setTranslation(item, repo.getBlocks());
            }
          }));
    }
    dialog.show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // No data, as when a picker is closed, means nothing to upload.
    if (data == null) return;
    List<FileItem> files = null;
    // The in-app picker answers with Const.RESULT_PHOTO and a parcelable list. The system photo
    // picker and the file picker answer RESULT_OK with URIs, which are turned into FileItems. Any
    // other pair of codes leaves files null.
    if (requestCode == REQUEST_PHOTO && resultCode == Const.RESULT_PHOTO) {
      files = data.getParcelableArrayListExtra(Const.PHOTO_INTENT_KEY);
    } else if ((requestCode == REQUEST_SYSTEM_PHOTO || requestCode == REQUEST_FILE) && resultCode == Activity.RESULT_OK) {
      files = UtilsKt.extractUriToFileItem(data, this);
    }
    // A null or empty list uploads nothing.
    if (files != null && !files.isEmpty()) presenter.uploadFiles(files);
  }

  // ChatContract.View

  @Override
  public void onStateChange(@NonNull LoadState<Unit> loadState) {
    getBinding().chLoaderChat.setState(loadState);
  }

  @Override
  public void onChatStateChange(@NonNull UserChat userChat) {
    // Only the chat id is passed on to the input view.
    getBinding().chViewChatInteraction.initUserChat(userChat.getId());
  }

  @Override
  public void onChatInteractionStateChange(@NonNull ChatInteractionState state) {
    getBinding().chViewChatInteraction.setState(state);
  }

  @Override
  public void setChatTitleState(@NonNull LoadState<ChatTitleView.State> loadState) {
    titleView.setState(loadState);
  }

  @Override
  public void setChatHeaderOperationTime(@NonNull ChatTitleView.OperationTime operationTime) {
    titleView.setOperationTimeVisibility(operationTime);
  }

  @Override
  public void onSessionStateChange(boolean isExpired) {
  }

  @Override
  public void showNewMessageAlert(@NonNull ProfileEntity profileEntity) {
    getBinding().chViewNewMessageAlert.showAvatar(profileEntity);
  }

  @Override
  public boolean isScrollable() {
    // Asked right after rows were added: the list is laid out first, so the answer counts them.
    RecyclerView list = getBinding().chRecyclerViewChat;
    // The list is forced to lay out only when a layout is pending and it has a width; before its
    // first layout the width is 0 and it is left alone. Being able to scroll in either direction
    // counts.
    if (list.isLayoutRequested() && list.getWidth() > 0) {
      list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
      list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }
    return list.canScrollVertically(-1) || list.canScrollVertically(1);
  }

  @Override
  public boolean isScrollOnBottom() {
    // Same test as ATTACH_BOTTOM: position 0, or -1 for an empty list, counts as the bottom.
    return layoutManager.findFirstVisibleItemPosition() <= 0;
  }

  @Override
  public void scrollToBottom() {
    // Position 0 is the bottom row under the reversed layout.
    getBinding().chRecyclerViewChat.scrollToPosition(0);
  }

  @Override
  public void scrollToTop() {
    // The last index is the top row. An empty list is skipped, since count - 1 would be -1.
    if (adapter.getItemCount() > 0) getBinding().chRecyclerViewChat.scrollToPosition(adapter.getItemCount() - 1);
  }

  // ChatInteractionActionListener

  @Override
  public void onSendClick(String text) {
    presenter.sendText(text);
  }

  @Override
  public void onAttachmentButtonClick() {
    new IconButtonBottomSheetDialog(this)
      .addButton(R.drawable.ch_icon_camera, ResUtils.getString("ch.chat.attach_photo"), () -> {
        // The system picker is used when available and returns under REQUEST_SYSTEM_PHOTO.
        // Otherwise the in-app picker returns under REQUEST_PHOTO.
        if (IntentUtils.isSystemPhotoPickerAvailable()) {
          IntentUtils.launchPhotoPicker(this, REQUEST_SYSTEM_PHOTO);
        } else {
          IntentUtils.setNextActivity(this, PhotoPickerActivity.class).startActivityForResult(REQUEST_PHOTO);
        }
      })
      .addButton(R.drawable.ch_icon_more_vertical, ResUtils.getString("ch.chat.attach_file"),
        () -> Executor.openFilePicker(this))
      .show();
  }

  @Override
  public void onChatInputFocused() {
    scrollToBottom();
  }

  @Override
  public void startNewChat(int resultCode, Transition transition) {
    // The result code and transition come from the caller, and finishing hands the code to the
    // activity that started this one.
    finish(resultCode, transition);
  }

  @Override
  public void startMarketingSupportBot() {
    presenter.createMarketingSupportBotUserChat();
  }

  // OnAttachmentContentActionListener: an image opens the album, a video plays full screen, another
  // file is downloaded.

  @Override
  public void onAttachmentClick(File attachment) {
    if (attachment.isImage()) {
      // The album holds the images of the message the tapped one belongs to.
      List<File> files = Collections.singletonList(attachment);
      // A linear scan over the adapter; contains compares by File's equals.
      for (int i = 0; i < adapter.getItemCount(); i++) {
        Message message = adapter.getItem(i) instanceof ChatMessageItem ? ((ChatMessageItem) adapter.getItem(i)).getMessage() : null;
        if (message != null && message.getFiles() != null && message.getFiles().contains(attachment)) {
          files = message.getFiles();
          break;
        }
      }
      // The list goes into PhotoAlbumStorage, and only its storage id travels in the intent,
      // together with the tapped file's id.
      IntentUtils.setNextActivity(this, PhotoAlbumActivity.class)
        .putExtra(Const.EXTRA_STORAGE_ID, PhotoAlbumStorage.INSTANCE.save(files))
        .putExtra(Const.EXTRA_ATTACHMENT_ID, attachment.getId())
        .startActivity();
    } else {
      // Every attachment that is not an image opens DownloadActivity with its URL and name.
      IntentUtils.setNextActivity(this, DownloadActivity.class)
        .putExtra(Const.EXTRA_URL, attachment.getUrl())
        .putExtra(Const.EXTRA_FILE_NAME, attachment.getName())
        .startActivity();
    }
  }

  @Override
  public void onOpenVideoClick(File attachment, long startAt) {
    // startAt is passed through to the full-screen player.
    Executor.startFullScreenVideo(this, attachment, startAt);
  }

  @Override
  public void onAttachmentLongClick() {
  }

  @Override
  public void onAttachmentActionClick() {
  }

  @Override
  public void onNewMessageAlertClick() {
    scrollToBottom();
  }

  @Override
  public void onTypingStateChange(boolean typing) {
    // Changes in typing state go straight to the presenter.
    presenter.setTyping(typing);
  }
}
