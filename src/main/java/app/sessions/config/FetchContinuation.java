/*
 * Resumable state for ProductTypeChecks.fetch: invokeSuspend stores the resumed result, sets the
 * top bit of label and calls fetch again with this same object.
 */
package app.sessions.config;

public final class FetchContinuation extends qc.c_2 {
  public Object savedValue;

  public Object result;

  public int label;

  public pd.a_2 session;

  public final ProductTypeChecks owner;

  public FetchContinuation(ProductTypeChecks owner,
                           qc.c_2 continuation
  ) {
    super(continuation);

    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return owner.fetch(this);
  }
}
