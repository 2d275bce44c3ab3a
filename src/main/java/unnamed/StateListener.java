package unnamed;

/** Подписчик очереди конвертации: вызывается на главном потоке после каждого изменения. */
public interface StateListener {
    void accept(ConvManager manager);
}
