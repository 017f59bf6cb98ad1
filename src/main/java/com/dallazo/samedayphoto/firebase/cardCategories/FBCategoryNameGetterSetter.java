/*
 * Turns a JSON object of category names and image URL strings into separate fields plus one
 * HashMap, and then passes that map on. While Jackson deserializes, each annotated setter stores
 * its value in its field and also puts it into hm under the JSON key. The map therefore holds only
 * the keys whose setters were called. Afterwards a caller can read getHashMapSize, or call
 * setCategoryURL to give the map to Cards.getInstance().
 */
package com.dallazo.samedayphoto.firebase.cardCategories;

import com.dallazo.samedayphoto.cards.Cards;

import java.util.HashMap;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FBCategoryNameGetterSetter {
    /**
     * Keys are the JSON names, not the field names; for example, setFathersDay stores under
     * "Fathers Day". A JSON null still adds the key with a null value, and a repeated key
     * overwrites the earlier value without changing the size.
     */
    private HashMap<String,String> hm = new HashMap<>();

    /**
     * Each field stays null until its JSON key is read. A key missing from the JSON leaves the
     * field null and the map without that key.
     */
    private String Anniversary;
    private String Baby;
    private String Birthday;
    private String Christmas;
    private String FathersDay;
    private String Graduation;
    private String Hanukkah;
    private String MothersDay;
    private String SaveTheDate;
    private String ThankYou;
    private  String collageAcrylic;
    private String collageBamboo;
    private String collagePrint;
    private String createyourown;
    @JsonProperty("Anniversary")
    public String getAnniversary() {
        return Anniversary;
    }
    @JsonProperty("Anniversary")
    public void setAnniversary(String anniversary) {
        Anniversary = anniversary;
        // The put in this setter and in every other setter keeps the map in step with the fields.
        // A new category needs both a field and a matching put.
        hm.put("Anniversary", anniversary);
    }
    @JsonProperty("Baby")
    public String getBaby() {
        return Baby;
    }
    @JsonProperty("Baby")
    public void setBaby(String baby) {
        Baby = baby;
        hm.put("Baby", baby);
    }
    @JsonProperty("Birthday")
    public String getBirthday() {
        return Birthday;
    }
    @JsonProperty("Birthday")
    public void setBirthday(String birthday) {
        Birthday = birthday;
        hm.put("Birthday", birthday);
    }
    /**
     * Passes this same map instance, so it carries only the categories whose setters have already
     * run.
     */
    public void setCategoryURL(){
        Cards.getInstance().setCard_Category_Image_URL(hm);
    }
    @JsonProperty("Christmas")
    public String getChristmas() {
        return Christmas;
    }
    @JsonProperty("Christmas")
    public void setChristmas(String christmas) {
        Christmas = christmas;
        hm.put("Christmas", christmas);
    }
    @JsonProperty("Acrylic Collage Panel")
    public String getCollageAcrylic() {
        return collageAcrylic;
    }
    @JsonProperty("Acrylic Collage Panel")
    public void setCollageAcrylic(String collage) {
        this.collageAcrylic = collage;
        // The key keeps the spaces of the JSON name "Acrylic Collage Panel", not the field name
        // collageAcrylic.
        hm.put("Acrylic Collage Panel", collage);
    }
    @JsonProperty("Bamboo Collage Panel")
    public String getCollageBamboo() {
        return collageBamboo;
    }

    @JsonProperty("Bamboo Collage Panel")
    public void setCollageBamboo(String collage) {
        this.collageBamboo = collage;
        hm.put("Bamboo Collage Panel", collage);
    }
    @JsonProperty("Collage Photo Print")
    public String getCollagePhotoPrint() {
        return collagePrint;
    }

    @JsonProperty("Collage Photo Print")
    public void setCollagePhotoPrint(String collagePrint) {
        this.collagePrint = collagePrint;
        hm.put("Collage Photo Print",collagePrint);
    }
    @JsonProperty("Create Your Own")
    public String getCreateyourown() {
        return createyourown;
    }
    @JsonProperty("Create Your Own")
    public void setCreateyourown(String createyourown) {
        this.createyourown = createyourown;
        hm.put("Create Your Own",createyourown);
    }


    @JsonProperty("Fathers Day")
    public String getFathersDay() {
        return FathersDay;
    }

    @JsonProperty("Fathers Day")
    public void setFathersDay(String fathersDay) {
        FathersDay = fathersDay;
        hm.put("Fathers Day", fathersDay);
    }

    @JsonProperty("Graduation")
    public String getGraduation() {
        return Graduation;
    }

    @JsonProperty("Graduation")
    public void setGraduation(String graduation) {
        Graduation = graduation;
        hm.put("Graduation", graduation);
    }

    @JsonProperty("Hanukkah")
    public String getHanukkah() {
        return Hanukkah;
    }

    @JsonProperty("Hanukkah")
    public void setHanukkah(String hanukkah) {
        Hanukkah = hanukkah;
        hm.put("Hanukkah", hanukkah);
    }
    /**
     * Counts the distinct category keys stored so far. The count is 0 for an empty JSON object and
     * 14 when every category key is present; for example, it is 3 after Baby, Birthday and Thank
     * You were read.
     */
    public int getHashMapSize(){
      return hm.size();

    }
    @JsonProperty("Mothers Day")
    public String getMothersDay() {
        return MothersDay;
    }

    @JsonProperty("Mothers Day")
    public void setMothersDay(String mothersDay) {
        MothersDay = mothersDay;
        hm.put("Mothers Day", mothersDay);
    }

    @JsonProperty("Save the Date")
    public String getSaveTheDate() {
        return SaveTheDate;
    }

    @JsonProperty("Save the Date")
    public void setSaveTheDate(String saveTheDate) {
        SaveTheDate = saveTheDate;
        hm.put("Save the Date", saveTheDate);
    }

    @JsonProperty("Thank You")
    public String getThankYou() {
        return ThankYou;
    }

    @JsonProperty("Thank You")
    public void setThankYou(String thankYou) {
        ThankYou = thankYou;
        hm.put("Thank You", thankYou);
    }

}
