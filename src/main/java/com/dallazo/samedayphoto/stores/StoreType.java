/*
 * Shares one selected store type string and a card flag through a lazily created instance;
 * changeStore switches between two fixed type strings and empties the cart on each switch.
 */
package com.dallazo.samedayphoto.stores;

import com.dallazo.samedayphoto.cart.Cart;

public class StoreType {

    private static StoreType instance;
    private String storeType = null;
    private boolean squarePresent = false;
    private boolean card = false;

    private StoreType() {
    	reset();
    }

    public static StoreType getInstance() {

        if (instance == null) {
            instance = new StoreType();
        }

        return instance;
    }

    /**
     * Clears only the type; the card flag keeps its value.
     */
    public void reset() {

        storeType = null;
    }
    
    public void setStoreType(String type) {
        storeType = type;
    }

    public void setCard(boolean c) {
    	card = c;
    }
    
    public boolean isCard() {
    	return card;
    }
    
    public String getStoreType() {
        return storeType;
    }
    
    public void changeStore(){
    	
    	// Any value other than the compared string becomes that string, so repeated calls
    	// alternate between the two.
    	if(storeType.equals("WALGREENS")){
    		
    		setStoreType("CVS");
    	}else{
    		
    		setStoreType("WALGREENS");
    	}
    	
    	Cart.getInstance().reset();
    }
}
