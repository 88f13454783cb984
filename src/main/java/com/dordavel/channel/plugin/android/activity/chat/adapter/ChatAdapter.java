/*
 * Keeps the chat screen's rows in a SortedList and draws each one with a holder class picked by
 * the row's MessageType. The presenter fills and changes the list through the
 * ChatAdapterContract.Model methods. The SortedList's callback is built with this adapter, so
 * inserts, moves and changes reach the RecyclerView from there. Form states, errors, typed values
 * and translations live in maps keyed by message id, apart from the rows, so they outlive
 * rebinding and recycling. Each setter for them re-puts the message row so that it binds again.
 * Holder buttons call the presenter at tap time, so the presenter must be set before any row can
 * be tapped.
 */
package com.dordavel.channel.plugin.android.activity.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.dordavel.channel.plugin.android.activity.base.SortedListCallback;
import com.dordavel.channel.plugin.android.activity.chat.contract.ChatAdapterContract;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnAttachmentContentActionListener;
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnSendingActionListener;
import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.ChatPlaceholderItem;
import com.dordavel.channel.plugin.android.activity.chat.model.MessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.MessageRenderOptions;
import com.dordavel.channel.plugin.android.activity.chat.model.NewMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendFileItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendTextItem;
import com.dordavel.channel.plugin.android.activity.chat.model.TypingItem;
import com.dordavel.channel.plugin.android.activity.chat.model.UploadCountProgress;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.AbsHostMessageHolder;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.AbsSendingMessageHolder;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.AbsUserMessageHolder;
import com.dordavel.channel.plugin.android.base.adapter.BaseViewHolder;
import com.dordavel.channel.plugin.android.databinding.ChHolderItemChatPlaceholderBinding;
import com.dordavel.channel.plugin.android.databinding.ChPluginItemMessageTypingBinding;
import com.dordavel.channel.plugin.android.databinding.ChPluginItemMessageUnreadDividerBinding;
import com.dordavel.channel.plugin.android.databinding.ChPluginItemUploadStateBinding;
import com.dordavel.channel.plugin.android.enumerate.SendingState;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.model.rest.Block;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.feature.chat.contract.ChatContract;
import io.channel.plugin.android.feature.chat.enumerate.FormState;
import io.channel.plugin.android.feature.chat.enumerate.MessageItemUpdateResult;
import io.channel.plugin.android.feature.chat.enumerate.TimeVisibility;
import io.channel.plugin.android.model.api.Channel;
import io.channel.plugin.android.model.entity.Form;
import io.channel.plugin.android.model.entity.ProfileEntity;
import io.channel.plugin.android.selector.ProfileSelector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat's rows, newest first (the list is laid out reversed, so the newest sits at the bottom):
 * messages, items being sent, the typing row, the unread divider and the history-top placeholder.
 * Each message's form keeps its state, errors and typed values here, by message id.
 */
public class ChatAdapter extends RecyclerView.Adapter<BaseViewHolder> implements ChatAdapterContract.Model {

  /**
   * Ordered by the callback's comparison, not by insertion order. SortedList.add replaces an entry
   * that the callback reports as the same item instead of adding a second one, which lets
   * typingItem and updated items be added again.
   */
  private final SortedList<MessageItem> items =
    new SortedList<>(MessageItem.class, new SortedListCallback<>(this, true));
  /**
   * One row shared by everyone who is typing. It is listed while anyone types and removed when the
   * last one stops.
   */
  private final TypingItem typingItem = new TypingItem();
  /**
   * A stored state here overrides the one HostHolder.bind derives from the form's submitted flag.
   */
  private final Map<String, FormState> formStates = new HashMap<>();
  /**
   * Errors per message id, each map keyed by form input index.
   */
  private final Map<String, Map<Integer, String>> formErrors = new HashMap<>();
  /**
   * Values the user has typed, per message id and input index, handed to the presenter on submit.
   */
  private final Map<String, Map<Integer, Object>> formValues = new HashMap<>();
  /**
   * Translated blocks per message id. A message with an entry here is drawn translated on every
   * bind until the entry is removed.
   */
  private final Map<String, List<Block>> translations = new HashMap<>();
  /**
   * The next HostHolder.bind for this id requests focus and clears the field, so a single set
   * gives focus at most once.
   */
  private String shouldFocusFormMessageId;
  private ChatContract.Presenter presenter;
  private OnMessageLongClickListener onMessageLongClickListener;
  private OnAttachmentContentActionListener onAttachmentContentActionListener;

  /**
   * A long press on a message row (its menu: delete, translate).
   */
  public interface OnMessageLongClickListener {
    void onMessageLongClick(ChatMessageItem item);
  }

  public void setPresenter(ChatContract.Presenter presenter) {
    this.presenter = presenter;
  }

  public void setOnMessageLongClickListener(OnMessageLongClickListener listener) {
    this.onMessageLongClickListener = listener;
  }

  public void setOnAttachmentContentActionListener(OnAttachmentContentActionListener listener) {
    this.onAttachmentContentActionListener = listener;
  }

  public MessageItem getItem(int position) {
    return items.get(position);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The MessageType's int id doubles as the view type, which onCreateViewHolder maps back with
    // MessageType.fromId.
    return items.get(position).getType().toInt();
  }

  @NonNull
  @Override
  public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // Any type without its own case gets a holder over the unread divider layout, and
    // onBindViewHolder leaves that holder as inflated.
    switch (MessageType.fromId(viewType)) {
      case HOST:
        return new HostHolder(AbsHostMessageHolder.getItemView(parent));
      case USER:
        return new UserHolder(AbsUserMessageHolder.getItemView(parent));
      case SENDING:
        // The lambda reads presenter when the row is tapped, not when the holder is built.
        return new AbsSendingMessageHolder(AbsUserMessageHolder.getItemView(parent), (OnSendingActionListener) item -> presenter.resend(item));
      case SENDING_FILE:
      case FAILED_FILE:
        // Uploading and failed files share one layout, and UploadHolder.bind switches between the
        // progress bar and the retry button.
        return new UploadHolder(ChPluginItemUploadStateBinding.inflate(inflater, parent, false));
      case TYPING:
        return new TypingHolder(ChPluginItemMessageTypingBinding.inflate(inflater, parent, false));
      case PLACEHOLDER:
        return new PlaceholderHolder(ChHolderItemChatPlaceholderBinding.inflate(inflater, parent, false));
      default:
        return new EmptyHolder(ChPluginItemMessageUnreadDividerBinding.inflate(inflater, parent, false).getRoot());
    }
  }

  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    MessageItem item = items.get(position);
    // In this newest-first order, position - 1 is the newer neighbour and position + 1 the older
    // one; both are null at the list ends.
    MessageItem newer = position > 0 ? items.get(position - 1) : null;
    MessageItem older = position + 1 < items.size() ? items.get(position + 1) : null;
    // top and bottom tell whether this row joins its older and newer neighbour, as judged by the
    // row's own isConnected.
    boolean top = isConnected(item, older);
    boolean bottom = isConnected(item, newer);
    // The time shows on a row with no joined newer neighbour, or where the message asks for it
    // against the older row. For three joined rows, only the newest gets bottom false and so
    // always shows its time.
    boolean showTime = !bottom || (item instanceof ChatMessageItem && ((ChatMessageItem) item).shouldShowTime(older));
    // The two join flags are passed along with their negations.
    MessageRenderOptions options =
      new MessageRenderOptions(top, bottom, !top, !bottom, showTime ? TimeVisibility.VISIBLE : TimeVisibility.HIDDEN);

    // TypingHolder ignores the row and reads the shared typingItem, and the unread divider holder
    // binds nothing.
    if (holder instanceof HostHolder) {
      ((HostHolder) holder).bind((ChatMessageItem) item, options);
    } else if (holder instanceof UserHolder) {
      ((UserHolder) holder).bind((ChatMessageItem) item, options);
    } else if (holder instanceof AbsSendingMessageHolder) {
      ((AbsSendingMessageHolder) holder).bind((SendItem) item, options);
      ((AbsSendingMessageHolder) holder).setText(((SendTextItem) item).getText(), options);
    } else if (holder instanceof UploadHolder) {
      ((UploadHolder) holder).bind((SendFileItem) item);
    } else if (holder instanceof TypingHolder) {
      ((TypingHolder) holder).bind(typingItem);
    } else if (holder instanceof PlaceholderHolder) {
      ((PlaceholderHolder) holder).bind();
    }
  }

  @Override
  public void onViewRecycled(@NonNull BaseViewHolder holder) {
    holder.recycle();
  }

  /**
   * Only chat messages and items being sent can join a neighbour. Every other row, and any row
   * with no neighbour, stands alone.
   */
  private static boolean isConnected(MessageItem item, MessageItem other) {
    if (other == null) return false;
    if (item instanceof ChatMessageItem) return ((ChatMessageItem) item).isConnected(other);
    if (item instanceof SendItem) return ((SendItem) item).isConnected(other);
    return false;
  }

  /**
   * A linear scan, because the SortedList is ordered by its comparator and cannot be searched by
   * id. Returns -1 when no chat message row has this id.
   */
  private int indexOfMessage(String messageId) {
    for (int i = 0; i < items.size(); i++) {
      MessageItem item = items.get(i);
      if (item instanceof ChatMessageItem && messageId.equals(((ChatMessageItem) item).getMessage().getId())) return i;
    }
    return -1;
  }

  // ChatAdapterContract.Model

  @Override
  public void setMessages(List<Message> messages, List<SendItem> unsentItems, Session session, String next) {
    // Batching makes the SortedList report the clear and all the adds as combined changes at
    // endBatchedUpdates, not one change per item.
    items.beginBatchedUpdates();
    items.clear();
    for (Message message : messages) {
      if (message != null) items.add(new ChatMessageItem(message));
    }
    for (SendItem item : unsentItems) {
      // Unsent text shows only when the item asks for a temporary row, while unsent files always
      // show so that cancel and retry stay reachable.
      if (item.shouldShowTempMessage() || item instanceof SendFileItem) items.add(item);
    }
    // Re-added after the clear so that a typing row already on screen stays.
    if (typingItem.hasTyping()) items.add(typingItem);
    // The unread divider sits above the first message from someone else after the last read.
    Long readAt = session != null ? session.getReadAt() : null;
    // A readAt of null or 0 adds no divider.
    if (readAt != null && readAt > 0) {
      for (Message message : messages) {
        // Example: readAt 1000, a user message at 1200 and another person's message at 1300 give
        // one NewMessageItem(1000). If only user messages are newer than 1000, no divider is
        // added.
        if (message != null && message.getCreatedAt() > readAt && !"user".equals(message.getPersonType())) {
          items.add(new NewMessageItem(readAt));
          // The break keeps the list at one divider at most.
          break;
        }
      }
    }
    items.endBatchedUpdates();
  }

  @Override
  public void addMessages(List<Message> messages, Session session, String next) {
    // Adds a page without clearing. A message already listed is replaced if the callback reports
    // it as the same item.
    items.beginBatchedUpdates();
    for (Message message : messages) {
      if (message != null) items.add(new ChatMessageItem(message));
    }
    items.endBatchedUpdates();
  }

  @Override
  public void addMessage(Message message) {
    if (message != null) items.add(new ChatMessageItem(message));
  }

  @Override
  public MessageItemUpdateResult updateMessage(Message message) {
    int index = indexOfMessage(message.getId());
    // A message with no row is not added here; NEWEST is returned and the caller must act on it.
    if (index < 0) return MessageItemUpdateResult.NEWEST;
    // SortedList.updateItemAt replaces the row and moves it if its sort position changed.
    items.updateItemAt(index, new ChatMessageItem(message));
    return MessageItemUpdateResult.UPDATED;
  }

  @Override
  public void addMessageItem(MessageItem item) {
    // Any row equal to the send item is removed first, so one send item never shows twice,
    // wherever its new state sorts it.
    if (item instanceof SendItem) removeMessageItem(item);
    items.add(item);
  }

  @Override
  public void removeMessageItem(MessageItem item) {
    // Walks backwards so that removing at i does not shift rows still to be checked. Every equal
    // row goes, and a placeholder item removes all placeholder rows whatever equals says.
    for (int i = items.size() - 1; i >= 0; i--) {
      MessageItem current = items.get(i);
      if (current.equals(item) || (item instanceof ChatPlaceholderItem && current instanceof ChatPlaceholderItem)) {
        items.removeItemAt(i);
      }
    }
  }

  @Override
  public void updateItem(ChatMessageItem item) {
    int index = indexOfMessage(item.getMessage().getId());
    // Adds the item when no row carries its message id.
    if (index >= 0) items.updateItemAt(index, item);
    else items.add(item);
  }

  @Override
  public void upsertTyping(Typing typing) {
    // Stamps the arrival time on the typing before it is stored.
    typing.setCreatedAt(System.currentTimeMillis());
    typingItem.upsertTyping(typing);
    // Adding typingItem when it is already listed replaces it in place rather than adding a second
    // row.
    items.add(typingItem);
  }

  @Override
  public void removeTyping(Typing typing) {
    typingItem.removeTyping(typing);
    // The row stays while anyone still types; otherwise it is removed.
    if (typingItem.hasTyping()) items.add(typingItem);
    else items.remove(typingItem);
  }

  @Override
  public void setShouldFocusFormMessageId(String messageId) {
    // Used and cleared by the next HostHolder.bind of the message with this id.
    shouldFocusFormMessageId = messageId;
  }

  @Override
  public void setFormErrors(ChatMessageItem item, Map<Integer, String> errors) {
    // Stores the errors, then rebinds the message row so they show. The row is added if it is not
    // yet listed.
    formErrors.put(item.getMessage().getId(), errors);
    updateItem(item);
  }

  @Override
  public void setFormState(ChatMessageItem item, FormState formState) {
    formStates.put(item.getMessage().getId(), formState);
    updateItem(item);
  }

  @Override
  public void updateCachedFormValues(ChatMessageItem item, Map<Integer, Object> values) {
    // Unlike the setters above, this only caches the values and does not rebind the row.
    formValues.put(item.getMessage().getId(), values);
  }

  /**
   * Shows the message in these translated blocks (null: the original again).
   */
  public void setTranslation(ChatMessageItem item, List<Block> blocks) {
    // Removing the entry makes the next bind draw the original text.
    if (blocks != null) translations.put(item.getMessage().getId(), blocks);
    else translations.remove(item.getMessage().getId());
    updateItem(item);
  }

  // holders

  private class HostHolder extends AbsHostMessageHolder {
    /**
     * The row last bound. The long-click and guide lambdas read it at tap time, so after reuse
     * they act on the current message.
     */
    private ChatMessageItem item;

    HostHolder(View itemView) {
      super(itemView, null);
      itemView.setOnLongClickListener(view -> onLongClick(item));
      ChTextView guide = itemView.findViewById(R.id.ch_textHostMessageTranslateGuide);
      guide.setTextKey("ch.chat.translated");
      // A tap on the translated-guide label clears the translation, which rebinds the row with the
      // original text.
      guide.setOnClickListener(view -> setTranslation(item, null));
    }

    void bind(ChatMessageItem item, MessageRenderOptions options) {
      this.item = item;
      Message message = item.getMessage();
      // setMessage draws the original text first, and translated blocks then overwrite it, so the
      // two steps must stay in this order.
      bind(message, message.getCreatedAt(), options, false);
      setMessage(message, options, onAttachmentContentActionListener);
      List<Block> translated = translations.get(message.getId());
      if (translated != null) textView.setBlocks(translated);
      setTranslateGuide(translated != null);
      String id = message.getId();
      Form form = message.getForm();
      FormState state = formStates.get(id);
      // With no stored state, a submitted form shows as COMPLETE, and any other form, or no form,
      // shows as EDITING.
      if (state == null) state = form != null && form.getSubmitted() ? FormState.COMPLETE : FormState.EDITING;
      // Focus is consumed here, so a later rebind of the same row does not take focus again.
      boolean focus = id.equals(shouldFocusFormMessageId);
      if (focus) shouldFocusFormMessageId = null;
      setForm(id, form, formValues.get(id), formErrors.get(id), state, focus);
      Integer index = message.getSubmitButtonIndex();
      // The third flag is true only for a negative submit button index; null gives false.
      setSupportBotButtons(message.getSupportBotButtons(), index, index != null && index < 0);
    }

    @Override
    public void onAvatarClick(@NonNull ProfileEntity profile) {
    }

    @Override
    public void onSubmitForm(String messageId, Form form) {
      // Sends the values cached for this message id, which stay null if neither onFormValuesChange
      // nor updateCachedFormValues stored any.
      presenter.submitForm(item, form, formValues.get(messageId));
    }

    @Override
    public void onRetryForm(String messageId) {
      // Retrying returns the form to EDITING and rebinds the row.
      setFormState(item, FormState.EDITING);
    }

    @Override
    public void onFormErrorReset(String messageId, int index) {
      // A copy, so the errors map a running setForm is showing keeps its entries.
      Map<Integer, String> errors = formErrors.get(messageId);
      // Nothing is stored when the input has no error, and the row is not rebound.
      if (errors != null && errors.containsKey(index)) {
        errors = new HashMap<>(errors);
        errors.remove(index);
        formErrors.put(messageId, errors);
      }
    }

    @Override
    public void onFormValuesChange(String messageId, Map<Integer, Object> values) {
      // Kept by message id, so typed values outlive recycling of the row.
      formValues.put(messageId, values);
    }

    @Override
    public void onActionButtonClick(int index) {
      presenter.onActionButtonClick(item, index);
    }
  }

  private class UserHolder extends AbsUserMessageHolder {
    private ChatMessageItem item;

    UserHolder(View itemView) {
      super(itemView, null);
      // Reads item at tap time, like HostHolder.
      itemView.setOnLongClickListener(view -> onLongClick(item));
    }

    void bind(ChatMessageItem item, MessageRenderOptions options) {
      this.item = item;
      bind(item.getCreatedAt(), options, false);
      setMessage(item.getMessage(), options, onAttachmentContentActionListener);
    }
  }

  /**
   * Returns false, so the long click goes unhandled, when no listener is set or the row has not
   * been bound yet.
   */
  private boolean onLongClick(ChatMessageItem item) {
    if (onMessageLongClickListener == null || item == null) return false;
    onMessageLongClickListener.onMessageLongClick(item);
    return true;
  }

  private class UploadHolder extends BaseViewHolder {
    private final ChPluginItemUploadStateBinding binding;
    private SendFileItem item;

    UploadHolder(ChPluginItemUploadStateBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
      // Both buttons act on the file last bound, read at tap time.
      binding.chButtonFileUploadCancel.setOnClickListener(view -> presenter.cancelSendingFile(item));
      binding.chButtonFileUploadRetry.setOnClickListener(view -> presenter.resend(item));
    }

    void bind(SendFileItem item) {
      this.item = item;
      binding.chTextFileUploadFileName.setText(item.getName());
      // A failed upload shows retry in place of the progress bar, and every other state shows
      // progress.
      Views.setVisibility(binding.chButtonFileUploadRetry, item.getState() == SendingState.FAIL);
      Views.setVisibility(binding.chProgressFileUpload, item.getState() != SendingState.FAIL);
      binding.chProgressFileUpload.setProgress(item.getProgress());
      UploadCountProgress count = item.getUploadCountProgress();
      // The counter shows only for runs of more than one file. For example, the second of three
      // uploads reads 2/3.
      Views.setVisibility(binding.chTextFileUploadWaitingQueue, count != null && count.getTotalCount() > 1);
      if (count != null) binding.chTextFileUploadWaitingQueue.setText(count.getCurrentIndex() + "/" + count.getTotalCount());
    }
  }

  private static class TypingHolder extends BaseViewHolder {
    private final ChPluginItemMessageTypingBinding binding;

    TypingHolder(ChPluginItemMessageTypingBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    void bind(TypingItem item) {
      List<Typing> typings = item.getTypings();
      // Up to three typing people get an avatar. With two typers, the first two avatars show and
      // the third is hidden.
      AvatarLayout[] avatars = { binding.chAvatarFirst, binding.chAvatarSecond, binding.chAvatarThird };
      for (int i = 0; i < avatars.length; i++) {
        Views.setVisibility(avatars[i], i < typings.size());
        if (i < typings.size()) {
          avatars[i].set(ProfileSelector.getProfile(typings.get(i).getPersonType(), typings.get(i).getPersonId()));
        }
      }
      // The text is the number beyond three avatars; for example, five typers give +2. Its
      // visibility follows hasMoreThanFour.
      Views.setVisibility(binding.chTextPersonCount, item.hasMoreThanFour());
      binding.chTextPersonCount.setText("+" + (typings.size() - avatars.length));
    }
  }

  private static class PlaceholderHolder extends BaseViewHolder {
    private final ChHolderItemChatPlaceholderBinding binding;

    PlaceholderHolder(ChHolderItemChatPlaceholderBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    void bind() {
      // Reads the channel at bind time, and the name is cleared when there is no channel.
      Channel channel = ChannelStore.get().channelState.get();
      binding.chTextChatPlaceholderName.setText(channel != null ? channel.getName() : null);
      binding.chAvatarChatPlaceholder.set(ProfileSelector.getProfile(null, null));
    }
  }

  private static class EmptyHolder extends BaseViewHolder {
    EmptyHolder(View itemView) {
      super(itemView);
    }
  }
}
