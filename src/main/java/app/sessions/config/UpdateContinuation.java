/*
 * Resumable state for ConfigUpdater.update: invokeSuspend stores the result, sets label's top bit
 * and calls update again with a null first argument and this object.
 */
package app.sessions.config;

public final class UpdateContinuation extends qc.c_2 {
  public Object result;

  public int label;

  public final ConfigUpdater owner;

  public UpdateContinuation(ConfigUpdater owner,
                            qc.c_2 continuation
  ) {
    super(continuation);

    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return owner.update(null, this);
  }
}
