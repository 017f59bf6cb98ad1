package timing;

/**
 * Records a named timing value.
 */
public interface TimingRecorder {
    void record(String name, long value);
}
