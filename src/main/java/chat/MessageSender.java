package chat;

/**
 * Сущность, которая отправляет сообщение серверу
 */
public interface MessageSender {
    /**
     * Отравляет сообщение
     */
    void send();
}
