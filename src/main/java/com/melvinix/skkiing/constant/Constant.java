/*
 * Builds fixed lookup tables in the constructor: integer amounts keyed by item name in Money and
 * Blood, and float coordinates in a general Position map plus per-stage and per-group maps.
 * Callers read the public maps directly. The package-private per-stage and per-group maps are
 * reached through GetStagePos and GetGroupPos, which choose a map by number and return the float
 * stored under a key. Each instance fills its own maps once, and the shown code never changes them
 * afterwards.
 */
package com.melvinix.skkiing.constant;

import java.util.HashMap;

public class Constant
{
	
	
	/**
	 * Read for stages 1 to 3 through GetStagePos; each item has a paired X and Y key.
	 */
	HashMap<String, Float> Position_s1 = new HashMap<String, Float>();
	/**
	 * Read for stages 4 to 6; it has no xuepo keys, so asking these stages for "xuepoX" finds
	 * nothing.
	 */
	HashMap<String, Float> Position_s4 = new HashMap<String, Float>();
	public HashMap<String, Float> Position = new HashMap<String, Float>();
	
	public HashMap<String, Integer> Money = new HashMap<String, Integer>();
	public HashMap<String, Integer> Blood = new HashMap<String, Integer>();
	
	
	/**
	 * One map per group 1 to 3, read only through GetGroupPos; only group 1 uses plain "lulanX",
	 * while groups 2 and 3 use numbered keys such as "lulanX_1".
	 */
	HashMap<String, Float> Position_g1 = new HashMap<String, Float>();
	HashMap<String, Float> Position_g2 = new HashMap<String, Float>();
	HashMap<String, Float> Position_g3 = new HashMap<String, Float>();
	
	public Constant(){
		Money.put("money_1", 5);
		Money.put("money_2", 10);
		Money.put("money_3", 15);
		
		Blood.put("mogu_1", 5);
		Blood.put("mogu_2", 5);
		Blood.put("mogu_3", 2);
		Blood.put("mutou", 20);
		Blood.put("lulan", 25);
		Blood.put("muzhuang", 15);
		Blood.put("apple", 20);
		
		
		Position.put("peopleX", 0.167f);
		Position.put("peopleY", 0.36f);
		Position.put("treeX_1", 1.0f);
		Position.put("treeY_1", 0.5f);
		Position.put("treeX_2", 1.3f);
		Position.put("treeY_2", 1.0f);
		
		Position_s1.put("xuepoX", 1.05f);
		Position_s1.put("xuepoY", 0.61f);
		Position_s1.put("mutouX", 1.35f);
		Position_s1.put("mutouY", 0.93f);
		Position_s1.put("appleX", 1.5f);
		Position_s1.put("appleY", 1.01f);
		Position_s1.put("moguX", 1.6f);
		Position_s1.put("moguY", 1.05f);
		Position_s1.put("muzhuangX", 1.75f);
		Position_s1.put("muzhuangY", 1.13f);
		Position_s1.put("moneyX_1", 1.8f);
		Position_s1.put("moneyY_1", 1.17f);
		Position_s1.put("moneyX_2", 1.9f);
		Position_s1.put("moneyY_2", 1.21f);
		Position_s1.put("moneyX_3", 1.95f);
		Position_s1.put("moneyY_3", 1.23f);
		
		Position_s4.put("mutouX", 0.95f);
		Position_s4.put("mutouY", 0.72f);
		Position_s4.put("moneyX_1", 1.35f);
		Position_s4.put("moneyY_1", 0.94f);
		Position_s4.put("moguX", 1.55f);
		Position_s4.put("moguY", 1.04f);
		Position_s4.put("moneyX_2", 1.65f);
		Position_s4.put("moneyY_2", 1.09f);
		Position_s4.put("moneyX_3", 1.75f);
		Position_s4.put("moneyY_3", 1.14f);
		Position_s4.put("muzhuangX", 1.85f);
		Position_s4.put("muzhuangY", 1.18f);
		Position_s4.put("appleX", 1.95f);
		Position_s4.put("appleY", 1.22f);
		
		Position_g1.put("xuepoX", 1.15f);
		Position_g1.put("xuepoY", 0.65f);
		Position_g1.put("moneyX_group", 1.2f);
		Position_g1.put("moneyY_group", 0.85f);
		Position_g1.put("lulanX", 1.5f);
		Position_g1.put("lulanY", 0.95f);
		
		Position_g2.put("xuepoX", 1.15f);
		Position_g2.put("xuepoY", 0.65f);
		Position_g2.put("lulanX_1", 1.15f);
		Position_g2.put("lulanY_1", 0.79f);
		Position_g2.put("moneyX_group", 1.35f);
		Position_g2.put("moneyY_group", 0.95f);
		Position_g2.put("lulanX_2", 1.85f);
		Position_g2.put("lulanY_2", 1.14f);
		
		Position_g3.put("xuepoX", 1.15f);
		Position_g3.put("xuepoY", 0.66f);
		Position_g3.put("lulanX_1", 1.15f);
		Position_g3.put("lulanY_1", 0.79f);
		Position_g3.put("lulanX_2", 1.5f);
		Position_g3.put("lulanY_2", 0.96f);
		
	}
	
	
	// Stages 1-3 share one layout, stages 4-6 another; other stages give 0
	public Float GetStagePos(String name, int stage){
		// Starts at 0 so a stage outside 1 to 6 matches no case and returns 0.
		float pos = 0f;
		switch(stage){
	     // The empty statements after these labels do nothing, and control falls through to case
	     // 3.
	     case 1:;
	     case 2:;
	     case 3:
	    	 // The name must be a key in this map: get returns null otherwise, and unboxing null
	    	 // into float throws NullPointerException. Example: GetStagePos("moguX", 2) returns
	    	 // 1.6.
	    	 pos = Position_s1.get(name);
	    	 break;
	     case 4:;
	     case 5:;
	     case 6:
	    	 pos = Position_s4.get(name);
	    	 break;
		}
		// The primitive float is auto-boxed to Float on return.
		return pos;
	}

	public Float GetGroupPos(String name, int group){
		// A group outside 1 to 3 returns 0, as in GetStagePos.
		float pos = 0f;
		switch(group){
	     case 1:
	    	 // GetGroupPos("lulanX", 1) returns 1.5, but GetGroupPos("lulanX", 2) throws, because
	    	 // group 2 stores only "lulanX_1" and "lulanX_2".
	    	 pos = Position_g1.get(name);
	    	 break;
	     case 2:
	    	 pos = Position_g2.get(name);
	    	 break;
	     case 3:
	    	 pos = Position_g3.get(name);
	    	 break;
		}
		return pos;
	}
	
}
