package com.dallazo.samedayphoto.firebase.cardDetails;

import f3.c_2;

import v3.j0_2;
import v3.y_2;

@y_2(ignoreUnknown = true)
public class CardSides {
  /**
   * Both arrays stay null until set, so code that indexes images or texts has to allow for a side
   * with neither.
   */
  private CardImages[] images;
  private CardTexts[] texts;


    private c_2 templateFutureTarget;

  public c_2 getTemplateFutureTarget() {
    return templateFutureTarget;
  }

  public void setTemplateFutureTarget(c_2 templateFutureTarget) {
    this.templateFutureTarget = templateFutureTarget;
  }
@j0_2("images")
  public CardImages[] getImages() {
    return images;
  }
  @j0_2("images")
  public void setImages(CardImages[] images) {
    this.images = images;
  }
  @j0_2("texts")
  public CardTexts[] getTexts() {
    return texts;
  }
  @j0_2("texts")
  public void setTexts(CardTexts[] texts) {
    this.texts = texts;
  }
}
