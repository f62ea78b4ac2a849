/*
 * Gives every caller the same six message streams through one shared MessageHelper. getInstance
 * returns the instance held by a nested holder class, which the JVM creates on first access and
 * initializes once across threads.
 */
package com.lanlador.im.helper.message;

public class MessageHelper {

    private static final String TAG = "MessageHelper";

    private VerificationMessageLiveData verificationMessage = new VerificationMessageLiveData();
    private AcceptMessageLiveData acceptMessage = new AcceptMessageLiveData();
    private ChatListMessageLiveData chatListMessage = new ChatListMessageLiveData();
    private ChatMessageLiveData chatMessage = new ChatMessageLiveData();
    private RecallMessageLiveData recallMessage = new RecallMessageLiveData();
    private ReadMessageLiveData readMessage = new ReadMessageLiveData();

    public static MessageHelper getInstance() {
        return Inner.INSTANCE;
    }

    public VerificationMessageLiveData getVerificationMessage() {
        return verificationMessage;
    }

    public AcceptMessageLiveData getAcceptMessage() {
        return acceptMessage;
    }

    public ChatListMessageLiveData getChatListMessage() {
        return chatListMessage;
    }

    public ChatMessageLiveData getChatMessage() {
        return chatMessage;
    }

    public RecallMessageLiveData getRecallMessage() {
        return recallMessage;
    }

    public ReadMessageLiveData getReadMessage() {
        return readMessage;
    }

    /**
     * Inner is loaded, and INSTANCE built, only when getInstance first runs.
     */
    private static class Inner {
        private static MessageHelper INSTANCE = new MessageHelper();
    }
}
