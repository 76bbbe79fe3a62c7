package chat;

import app.chat.ChatMessage;

/**
 * Фабрика отправщиков сообщений
 */
public interface MessageFactory {
    /**
     * Возвращает сендер с заданным сообщением
     * @param text сообщение
     * @return сендер
     */
    MessageSender createMessage(String text);

    /**
     * Возвращает сендер ответа на сообщение
     * @param message сообщение, на которое отвечаем
     * @param text текст ответа
     * @return сендер
     */
    MessageSender createPrivateMessage(ChatMessage message, String text);
}
