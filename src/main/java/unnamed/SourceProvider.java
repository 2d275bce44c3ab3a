package unnamed;

public interface SourceProvider {
    vk getSource();
}
