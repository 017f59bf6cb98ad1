/*
 * Resumable state for ConfigLoader.load: invokeSuspend stores the resumed result, sets label's top
 * bit and calls load again through owner2.
 */
package app.sessions.config;

public final class LoadContinuation extends qc.c_2 {
  public Object result;

  public int label;

  /**
   * The constructor does not assign this field; only owner2 is set there.
   */
  public ConfigLoader owner;

  public final ConfigLoader owner2;

  public LoadContinuation(ConfigLoader owner,
                          qc.c_2 continuation
  ) {
    super(continuation);

    this.owner2 = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return owner2.load(this);
  }
}
