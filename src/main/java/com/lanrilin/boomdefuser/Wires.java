/*
 * Builds a wire puzzle from Particle pieces: a solution grid in which each column is a chain of
 * linked pieces, plus sets of extra rows (variants), each rows-2 deep. generateVariants takes the
 * grid from generateWires. By default it fills variants with random pieces; as fakeVariants grows,
 * chosen variant rows are instead built to match the correct row just above or just below.
 * isLinked checks one row against the row below it. levelUp grows the sizes and fakeVariants
 * between levels.
 */
package com.lanrilin.boomdefuser;

import android.util.Log;

public class Wires {
	/**
	 * Cap on fakeVariants, and the count at which generateVariants appends a bonus variant.
	 */
	public static final int MAX_FAKE_VARIANTS = 8;
	
	int rows = MIN_ROWS;
	int columns = MIN_COLUMNS;
	int variants = 1;
	/**
	 * How many fixed variant slots generateVariants builds to match a correct row; 0 leaves every
	 * variant random.
	 */
	int fakeVariants = 0;
	
	private static final int MAX_VARIANTS = 5;
	private static final int MAX_ROWS = 6;
	private static final int MAX_COLUMNS = 5;
	private static final int MIN_ROWS = 4;
	private static final int MIN_COLUMNS = 2;

	public Wires() {
	}
	
	/**
	 * Values are taken unchecked; rows below 2 make generateVariants throw
	 * NegativeArraySizeException.
	 */
	public Wires(int rows, int columns, int variants) {
		this.rows = rows;
		this.columns = columns;
		this.variants = variants;
	}
	
     /**
      * Row 0 is random and each lower cell comes from the cell above's getCorrectRandomParticle,
      * so every vertical pair passes isLinked; e.g. LEFT_LEFT can only get LEFT_LEFT or LEFT_MID
      * below it.
      */
     public Particle[][] generateWires() {
        Particle[][] wires = new Particle[rows][columns];
            
        for (int i = 0; i < wires.length; i++) {
        	for (int j = 0; j < wires[i].length; j++) {
                if (i == 0) {
                    wires[i][j] = getRandomParticle();    
                } else {
                    wires[i][j] = wires[i-1][j].getCorrectRandomParticle();
                }
            }
        }
        
        return wires;
    }
    
    /**
     * Variant row j lines up with correct row j+1, so correctWires[j] is the row above it and
     * correctWires[j+2] the row below; both indexes stay in range because j is at most rows-3.
     */
    public Particle[][][] generateVariants(Particle[][] correctWires) {
        Particle[][][] variants = new Particle[this.variants][rows - 2][columns];
        
        for (int i = 0; i < variants.length; i++) {
        	for (int j = 0; j < variants[i].length; j++) {
        		// Slots unlock in this order as fakeVariants rises: 1 gives variant 0 row 0, 2
        		// gives 0/3, 3 gives 0/1, 4 gives 0/2, 5 gives 1/2, 6 gives 1/1, 7 gives 1/3, 8
        		// gives 1/0. levelUp raises fakeVariants only at 6 rows and 5 variants, so rows 0
        		// to 3 and variants 0 and 1 exist.
        		if (fakeVariants > 0) {
        			if (fakeVariants >= 1 && j == 0 && i == 0) {
        				for (int x = 0; x < variants[i][j].length; x++) {
        					// Built from the correct row above, so this row links below it, with
        					// no check against the row below.
        					variants[i][j][x] = correctWires[j][x].getCorrectRandomParticle();    			
        				}
        			} else if (fakeVariants >= 3 && j == 1 && i == 0) {
        				for (int x = 0; x < variants[i][j].length; x++) {
        					variants[i][j][x] = correctWires[j][x].getCorrectRandomParticle();    			
        				}
        			} else  if (fakeVariants >= 4 && j == 2 && i == 0) {
        				for (int x = 0; x < variants[i][j].length; x++) {
        					// Built with getCorrectRandomParticleTop from the correct row below,
        					// so this row links onto it, with no check against the row above.
        					variants[i][j][x] = correctWires[j + 2][x].getCorrectRandomParticleTop();    			
        				}
        			} else  if (fakeVariants >= 2 && j == 3 && i == 0) {
        				for (int x = 0; x < variants[i][j].length; x++) {
        					variants[i][j][x] = correctWires[j + 2][x].getCorrectRandomParticleTop();    			
        					
        					Log.i("Wire", "Generated: " + variants[i][j][x] + ", from " + correctWires[j + 2][x]);
        				}
        			} else if (fakeVariants >= 8 && j == 0 && i == 1) {
        				for (int x = 0; x < variants[i][j].length; x++) {
        					variants[i][j][x] = correctWires[j + 2][x].getCorrectRandomParticleTop();    			
        				}
        			} else  if (fakeVariants >= 6&& j == 1 && i == 1) {
        				for (int x = 0; x < variants[i][j].length; x++) {
        					variants[i][j][x] = correctWires[j + 2][x].getCorrectRandomParticleTop();    			
        				}
        			} else  if (fakeVariants >= 5 && j == 2 && i == 1) {
        				for (int x = 0; x < variants[i][j].length; x++) {
        					variants[i][j][x] = correctWires[j][x].getCorrectRandomParticle();    			
        				}
        			} else  if (fakeVariants >= 7 && j == 3 && i == 1) {
        				for (int x = 0; x < variants[i][j].length; x++) {
        					variants[i][j][x] = correctWires[j][x].getCorrectRandomParticle();    			
        				}
        			} else {
                		for (int x = 0; x < variants[i][j].length; x++) {
                            variants[i][j][x] = getRandomParticle();
                		}
        			}
        		} else {
            		for (int x = 0; x < variants[i][j].length; x++) {
                        variants[i][j][x] = getRandomParticle();
            		}
        		}
        	}
        }
        
        // The bonus variant starts from correct row 0 and chains each row from the one before. Its
        // top links to row 0, but its last row is not made to fit the bottom correct row.
        if (fakeVariants >= MAX_FAKE_VARIANTS) {
        	Particle[][] bonusVariant = new Particle[rows - 2][columns];
        	
        	for (int i = 0; i < bonusVariant.length; i++) {
            	for (int j = 0; j < bonusVariant[i].length; j++) {
            		if (i == 0) {
            			bonusVariant[i][j] = correctWires[i][j].getCorrectRandomParticle();
            		}  else {
            			bonusVariant[i][j] = bonusVariant[i-1][j].getCorrectRandomParticle();
            		}
            	}
            }
        	
        	Particle[][][] newVariants = new Particle[this.variants + 1][rows - 2][columns];
        	
        	// Copies references to the existing variants into the array, which is one longer; the
        	// bonus goes last.
        	for (int i = 0; i < newVariants.length - 1; i++) {
        		newVariants[i] = variants[i];
    		}
        	
        	newVariants[newVariants.length - 1] = bonusVariant;
        	return newVariants;
        } else {
        	return variants;
        }
    }
    
	/**
	 * Compares column by column and stops at the first unlinked pair. Empty rows give true, and
	 * cellBottom must be at least as long as cellTop.
	 */
	public static boolean isLinked(Particle[] cellTop, Particle[] cellBottom) {
		for (int i = 0; i < cellTop.length; i++) {
			if (!cellTop[i].isLinked(cellBottom[i])) {
				return false;
			}
		}

		return true;
	}
	
	public void levelUp() {
		// Each call raises every size by one up to its cap. From the defaults 1, 2, 4, the sizes
		// reach 5, 5, 6 on the fourth call, and that same call makes fakeVariants 1; the eleventh
		// call makes it 8.
		if (variants < MAX_VARIANTS) {
			variants++;
		}
		
		if (columns < MAX_COLUMNS) {
			columns++;
		}
		
		if (rows < MAX_ROWS) {
			rows++;
		}
		
		if (variants >= MAX_VARIANTS && columns >= MAX_COLUMNS &&  rows >= MAX_ROWS && fakeVariants < MAX_FAKE_VARIANTS) {
			fakeVariants++;
			Log.i("Wire", "fakeVariants: " + fakeVariants);
		}
	}

	private Particle getRandomParticle() {
		// Uniform over all seven constants; Math.random() is below 1, so k stays in range.
		int k = (int)(Math.random() * Particle.values().length);
		return Particle.values()[k];
	}

	/**
	 * Each constant encodes which pieces may sit below and above it. Several constants delegate to
	 * another constant for rules they share.
	 */
	enum Particle {
		LEFT_LEFT {
			@Override
        	public boolean isLinked(Particle particle) {
        		return Particle.LEFT_LEFT.equals(particle) || Particle.LEFT_MID.equals(particle);
        	}
        	
        	@Override
			public Particle getCorrectRandomParticle() {
				int topKey = (int)(Math.random() * 2);
				
				return topKey == 0 ? Particle.LEFT_LEFT : Particle.LEFT_MID;
			}
			
        	@Override
			public Particle getCorrectRandomParticleTop() {
				int topKey = (int)(Math.random() * 2);
				
				return topKey == 0 ? Particle.LEFT_LEFT : Particle.MID_LEFT;
			}
		}, 
		LEFT_MID {
			@Override
        	public boolean isLinked(Particle particle) {
        		return Particle.MID_LEFT.equals(particle) || Particle.MID_MID.equals(particle) || Particle.MID_RIGHT.equals(particle);
        	}
        	
        	@Override
			public Particle getCorrectRandomParticle() {
				int topKey = (int)(Math.random() * 3);
				
				return topKey == 0 ? Particle.MID_LEFT : topKey == 1 ? Particle.MID_MID : Particle.MID_RIGHT;
			}
			
        	@Override
			public Particle getCorrectRandomParticleTop() {
				return LEFT_LEFT.getCorrectRandomParticleTop();
			}
		}, 
		MID_LEFT {
			@Override
        	public boolean isLinked(Particle particle) {
        		// Shares LEFT_LEFT's rules for the piece below; only its Top choice differs.
        		return LEFT_LEFT.isLinked(particle);
        	}
        	
        	@Override
			public Particle getCorrectRandomParticle() {
				return LEFT_LEFT.getCorrectRandomParticle();
			}
			
        	@Override
			public Particle getCorrectRandomParticleTop() {
				int topKey = (int)(Math.random() * 3);
				
				return topKey == 0 ? Particle.LEFT_MID : topKey == 1 ? Particle.MID_MID : Particle.RIGHT_MID;
			}
		}, 
		MID_MID {
			@Override
        	public boolean isLinked(Particle particle) {
        		return LEFT_MID.isLinked(particle);
        	}
        	
        	@Override
			public Particle getCorrectRandomParticle() {
				return LEFT_MID.getCorrectRandomParticle();
			}
			
        	@Override
			public Particle getCorrectRandomParticleTop() {
				return MID_LEFT.getCorrectRandomParticleTop();
			}
		}, 
		MID_RIGHT {
			@Override
        	public boolean isLinked(Particle particle) {
        		return Particle.RIGHT_RIGHT.equals(particle) || Particle.RIGHT_MID.equals(particle);
        	}
        	
        	@Override
			public Particle getCorrectRandomParticle() {
				int topKey = (int)(Math.random() * 2);
				
				return topKey == 0 ? Particle.RIGHT_RIGHT : Particle.RIGHT_MID;
			}
			
        	@Override
			public Particle getCorrectRandomParticleTop() {
				return MID_LEFT.getCorrectRandomParticleTop();
			}
		}, 
		RIGHT_MID {
			@Override
        	public boolean isLinked(Particle particle) {
        		return LEFT_MID.isLinked(particle);
        	}
        	
        	@Override
			public Particle getCorrectRandomParticle() {
				return LEFT_MID.getCorrectRandomParticle();
			}
			
        	@Override
			public Particle getCorrectRandomParticleTop() {
				int topKey = (int)(Math.random() * 2);
				
				return topKey == 0 ? Particle.RIGHT_RIGHT : Particle.MID_RIGHT;
			}
		}, 
		RIGHT_RIGHT {
			@Override
        	public boolean isLinked(Particle particle) {
        		return MID_RIGHT.isLinked(particle);
        	}
        	
        	@Override
			public Particle getCorrectRandomParticle() {
				return MID_RIGHT.getCorrectRandomParticle();
			}
			
        	@Override
			public Particle getCorrectRandomParticleTop() {
				return Particle.RIGHT_MID.getCorrectRandomParticleTop();
			}
		};
		
		/**
		 * True when the given piece may sit directly below this one; Wires.isLinked calls it as
		 * top.isLinked(bottom).
		 */
		public abstract boolean isLinked(Particle particle);
		
		/**
		 * Returns, with equal odds, a piece for which this.isLinked(result) holds.
		 */
		public abstract Particle getCorrectRandomParticle();
		
		/**
		 * Returns a piece that may sit above this one, i.e. result.isLinked(this) holds; e.g.
		 * LEFT_LEFT yields LEFT_LEFT or MID_LEFT.
		 */
		public abstract Particle getCorrectRandomParticleTop();
	}
}
