/*
 * Runs the chat screen's bottom bar, which shows either a text input with attach and send buttons
 * or a card with a blocked or closed notice, a new-chat button or a marketing support bot button.
 * init inflates the layout and routes every click to the ChatInteractionActionListener, which may
 * be null until setChatInteractionActionListener is called. Each text change swaps the attach and
 * send buttons, sends typing events over SocketManager and saves a per-chat draft in
 * TypingTextSaveStore. The socket and store steps run only after initUserChat has set userChatId.
 * setState chooses which group of views is visible, and onDetachedFromWindow cancels the pending
 * typing timer and sends a final stop.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.TypingListener;
import com.dordavel.channel.plugin.android.activity.chat.listener.view.ChatInteractionActionListener;
import com.dordavel.channel.plugin.android.base.DisposableView;
import com.dordavel.channel.plugin.android.component.bezier.BezierButton;
import com.dordavel.channel.plugin.android.enumerate.ChatInteractionState;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.global.Const;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.store.TypingTextSaveStore;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.io.Keyboard;
import com.dordavel.channel.plugin.android.util.lang.StringUtils;
import com.dordavel.channel.plugin.android.view.layout.WatchedEditText;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import com.dordavel.rx.Observable;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.schedulers.Schedulers;

import io.channel.libs.blurview.ChBlurView;
import io.channel.libs.blurview.RenderScriptBlur;
import io.channel.plugin.android.selector.ColorSelector;
import io.channel.plugin.android.socket.SocketManager;
import io.channel.plugin.android.view.base.ChCardView;
import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.base.ChView;
import io.channel.plugin.android.view.button.NewChatButton;
import io.channel.plugin.android.view.round_corner.ChInverseRoundCornerLayout;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import androidx.core.util.Pair;

public class ChatInteractionView extends DisposableView {
  /**
   * Starts as UNDEFINED so that the first setState call with any other value gets past the
   * equality guard and lays out the views.
   */
  private ChatInteractionState chatInteractionState = ChatInteractionState.UNDEFINED;

  private Context context;

  private ChCardView layoutNonInputContainer;
  private ChTextView viewChatBlocked;
  private ChTextView viewChatClosed;
  private NewChatButton buttonNewChat;

  private ChInverseRoundCornerLayout layoutInputContainer;
  private ChView layoutInputContainerDummy;
  private ChLinearLayout layoutMarketingSupportBot;
  private BezierButton buttonAttach;
  private BezierButton buttonSend;
  private WatchedEditText editChat;

  private String userChatId;
  /**
   * Holds the pending timer that sends the delayed "stop". It is replaced on each text change and
   * cancelled on detach.
   */
  private Subscription typingSubscription;

  private ChatInteractionActionListener chatInteractionActionListener;
  private TypingListener typingListener;

  public ChatInteractionView(Context context) {
    super(context);
    init(context);
  }

  public ChatInteractionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ChatInteractionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Inflates with attachToRoot set to true, so the layout's children are added to this view. The
   * blur setup casts getContext() to Activity, so this view must be built with an Activity context
   * or the cast throws ClassCastException. The blur takes the activity's content view as its
   * source.
   */
  @Initializer
  private void init(Context context) {
    this.context = context;
    setClipChildren(false);
    View view = LayoutInflater.from(context)
        .inflate(R.layout.ch_plugin_view_chat_interaction, this, true);
    layoutNonInputContainer = (ChCardView) view.findViewById(R.id.ch_cardChatInteractionNonInput);
    viewChatBlocked = (ChTextView) view.findViewById(R.id.ch_textChatInteractionBlocked);
    viewChatClosed = (ChTextView) view.findViewById(R.id.ch_textChatInteractionClosed);
    viewChatBlocked.setTextKey("ch.chat.blocked");
    viewChatClosed.setTextKey("ch.chat.closed");
    buttonNewChat = (NewChatButton) view.findViewById(R.id.ch_buttonChatInteractionStartNewChat);
    buttonNewChat.setOnClickListener(v -> {
      if (chatInteractionActionListener != null) {
        chatInteractionActionListener.startNewChat(Const.RESULT_CHAT_OPEN_NEW_CHAT, Transition.NONE);
      }
    });
    layoutInputContainer =
        (ChInverseRoundCornerLayout) view.findViewById(R.id.ch_layoutChatInteractionInputContent);
    layoutInputContainerDummy =
        (ChView) view.findViewById(R.id.ch_layoutChatInteractionInputContentDummy);
    layoutMarketingSupportBot =
        (ChLinearLayout) view.findViewById(R.id.ch_layoutChatInteractionMarketingSupportBot);
    View buttonMarketingSupportBot =
        view.findViewById(R.id.ch_buttonChatInteractionMarketingSupportBot);
    buttonMarketingSupportBot.setOnClickListener(v -> {
      if (chatInteractionActionListener != null) {
        chatInteractionActionListener.startMarketingSupportBot();
      }
    });
    ((ChBlurView) findViewById(R.id.ch_layoutChatInteractionInputBackground))
        .setupWith(((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content)))
        .setBlurAlgorithm(new RenderScriptBlur(getContext()))
        .setBlurRadius(15.0F)
        .setBlurAutoUpdate(true)
        .setHasFixedTransformationMatrix(false);
    buttonAttach = (BezierButton) view.findViewById(R.id.ch_buttonChatInteractionAttach);
    buttonAttach.setOnClickListener(v -> {
      if (chatInteractionActionListener != null) {
        chatInteractionActionListener.onAttachmentButtonClick();
      }
    });
    editChat = (WatchedEditText) view.findViewById(R.id.ch_editChatInteraction);
    buttonSend = (BezierButton) view.findViewById(R.id.ch_buttonChatInteractionSend);
    buttonSend.setOnClickListener(v -> {
      // Only the stripped text is sent, and only if something is left after stripping. The field
      // is cleared whether or not anything was sent.
      String editText = StringUtils.stripEnd(editChat.getString(), null);
      if (chatInteractionActionListener != null && !TextUtils.isEmpty(editText)) {
        chatInteractionActionListener.onSendClick(editText);
      }
      editChat.setText("");
    });
    // The send button's background and content colours come from the form-submit colour set.
    // Returning Unit.INSTANCE completes the Kotlin function type.
    ColorSelector.bindFormSubmitButtonColorSet(getContext(), colorSet -> {
      buttonSend.setBackColor(colorSet.getBackColor());
      buttonSend.setContentColor(colorSet.getTextColor());

      return Unit.INSTANCE;
    }).bind(this);

    editChat.setWatchedTextChangedListener(text -> {
      // The button swap uses the stripped text, but the typing listener gets the raw text. With
      // input of only spaces, the attach button stays shown while onTypingStateChange(true) is
      // still reported.
      boolean visible = !TextUtils.isEmpty(StringUtils.stripEnd(text, null));
      Views.setVisibility(buttonAttach, !visible);
      Views.setVisibility(buttonSend, visible);
      if (typingListener != null) {
        typingListener.onTypingStateChange(!TextUtils.isEmpty(text));
      }
      // Until initUserChat sets the id, text changes produce no socket events and no saved drafts.
      if (userChatId != null) {
        // Each change cancels the previous timer, so the automatic stop fires 15 seconds after the
        // last change. A "start" event is sent again on every non-empty change.
        removeTypingSubscription();
        if (!TextUtils.isEmpty(text)) {
          SocketManager.get().typing(Typing.create("start", userChatId));
          // send "stop" automatically after 15 seconds without further input
          typingSubscription =
              Observable.timer(15, TimeUnit.SECONDS).onBackpressureBuffer().subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(
                      t -> SocketManager.get().typing(Typing.create("stop", userChatId)));
        } else {
          // Emptying the field sends "stop" right away instead of waiting for the timer.
          SocketManager.get().typing(Typing.create("stop", userChatId));
        }
        // The draft is upserted even when the text is empty, so clearing the field overwrites the
        // chat's earlier draft.
        TypingTextSaveStore.get().savedTexts.upsert(new Pair<>(userChatId, text));
      }
    });

    // Only gaining focus is handled; losing focus does nothing here.
    editChat.setOnFocusChangeListener((view1, hasFocus) -> {
      if (hasFocus) {
        setInputDim(false);
        if (chatInteractionActionListener != null) {
          chatInteractionActionListener.onChatInputFocused();
        }
      }
    });
  }

  /**
   * Cancels and clears only a live subscription. One that has already finished stays referenced
   * and is skipped on the next call.
   */
  private void removeTypingSubscription() {
    if (typingSubscription != null && !typingSubscription.isUnsubscribed()) {
      typingSubscription.unsubscribe();
      typingSubscription = null;
    }
  }

  public ChatInteractionState getState() {
    return chatInteractionState;
  }

  /**
   * Only the first call takes effect, and later ids are ignored. An empty field is filled from the
   * chat's saved draft, while text typed before this call is saved as that chat's draft. If the
   * field then has text, invokeTextChange replays the change listener, so the button swap, the
   * typing "start" and the timer match the text.
   */
  public void initUserChat(String userChatId) {
    if (this.userChatId == null) {
      this.userChatId = userChatId;
      if (editChat.isEmpty()) {
        // savedTexts returns a raw Pair, so second needs the cast to CharSequence below.
        Pair savedText = TypingTextSaveStore.get().savedTexts.get(userChatId);

        if (savedText != null && savedText.second != null) {
          editChat.setText((CharSequence) savedText.second);
        }
      } else {
        TypingTextSaveStore.get().savedTexts.upsert(new Pair<>(userChatId, editChat.getString()));
      }
      if (!editChat.isEmpty()) {
        editChat.invokeTextChange();
      }
    }
  }

  /**
   * Cancels the timer so it cannot send a "stop" after detach, then sends one at once if a chat id
   * is set.
   */
  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    removeTypingSubscription();
    if (userChatId != null) {
      SocketManager.get().typing(Typing.create("stop", userChatId));
    }
  }

  public void setChatInteractionActionListener(ChatInteractionActionListener listener) {
    this.chatInteractionActionListener = listener;
  }

  public void setInputDim(boolean isDim) {
  }

  /**
   * Does nothing if the state is unchanged. Otherwise it hides all seven views first, so nothing
   * from the previous state stays visible, then shows the group for the new one. Every listed
   * state except NORMAL closes the keyboard. For example, RESTARTABLE shows the card, the closed
   * notice and the new-chat button. A state with no case, such as UNDEFINED, leaves everything
   * hidden.
   */
  public void setState(ChatInteractionState state) {
    if (chatInteractionState != state) {
      chatInteractionState = state;
      Views.setVisibility(layoutNonInputContainer, false);
      Views.setVisibility(layoutInputContainer, false);
      Views.setVisibility(layoutInputContainerDummy, false);
      Views.setVisibility(viewChatBlocked, false);
      Views.setVisibility(viewChatClosed, false);
      Views.setVisibility(buttonNewChat, false);
      Views.setVisibility(layoutMarketingSupportBot, false);
      switch (state) {
        case NORMAL:
          Views.setVisibility(layoutInputContainer, true);
          Views.setVisibility(layoutInputContainerDummy, true);
          break;
        case DISABLE:
          Keyboard.close(context, editChat);
          Views.setVisibility(layoutNonInputContainer, true);
          Views.setVisibility(viewChatBlocked, true);
          break;
        case CLOSED:
          Keyboard.close(context, editChat);
          Views.setVisibility(layoutNonInputContainer, true);
          Views.setVisibility(viewChatClosed, true);
          break;
        case WAITING:
          Keyboard.close(context, editChat);
          Views.setVisibility(layoutNonInputContainer, true);
          Views.setVisibility(layoutMarketingSupportBot, true);
          break;
        case RESTARTABLE:
          Keyboard.close(context, editChat);
          Views.setVisibility(layoutNonInputContainer, true);
          Views.setVisibility(viewChatClosed, true);
          Views.setVisibility(buttonNewChat, true);
          break;
        case NONE:
          Keyboard.close(context, editChat);
          break;
      }
    }
  }

  public void setText(String text) {
    this.editChat.setText(text);
  }

  public void setTypingListener(final TypingListener typingListener) {
    this.typingListener = typingListener;
  }
}
