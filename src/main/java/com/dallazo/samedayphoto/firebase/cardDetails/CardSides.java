package com.dallazo.samedayphoto.firebase.cardDetails;

import com.bumptech.glide.request.FutureTarget;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardSides {
  /**
   * Both arrays stay null until set, so code that indexes images or texts has to allow for a side
   * with neither.
   */
  private CardImages[] images;
  private CardTexts[] texts;


    private FutureTarget templateFutureTarget;

  public FutureTarget getTemplateFutureTarget() {
    return templateFutureTarget;
  }

  public void setTemplateFutureTarget(FutureTarget templateFutureTarget) {
    this.templateFutureTarget = templateFutureTarget;
  }
@JsonProperty("images")
  public CardImages[] getImages() {
    return images;
  }
  @JsonProperty("images")
  public void setImages(CardImages[] images) {
    this.images = images;
  }
  @JsonProperty("texts")
  public CardTexts[] getTexts() {
    return texts;
  }
  @JsonProperty("texts")
  public void setTexts(CardTexts[] texts) {
    this.texts = texts;
  }
}
