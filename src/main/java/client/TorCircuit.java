package client;

import java.util.regex.Pattern;

/**
 * Classe para representar um circuito Tor
 */
public final class TorCircuit {
	public static final int FINGER = 0;
	public static final int NICKNAME = 1;
	
	private String dataCirc[];
    private String dataHops[];
    private String circuitinfo;
    
    public TorCircuit() {}

    public TorCircuit(String circuitinfo) {
        setCircuit(circuitinfo);
    }

    public void setCircuit(String circuitinfo) {
    	this.circuitinfo = circuitinfo;
        
        // Fields are split on single spaces and the hop list must be the third field; a shorter
        // line throws here.
        dataCirc = Pattern.compile(" ").split(circuitinfo);
        setHops(dataCirc[2]);
    }
    
    public String getCircuit() {
    	return this.circuitinfo;
    }

    public void setHops(String hops) {
        dataHops = Pattern.compile(",").split(hops);
    }

    public String getID() {
        return dataCirc[0];
    }
    
    public String getStatus() {
        return dataCirc[1];
    }

    public String getBuildFlags() {
        return dataCirc[3].substring(12); // "BUILD_FLAGS="
    }

    public String getPurpose() {
        return dataCirc[4].substring(8); // "PURPOSE="
    }

    public String getTimestamp() {
        return dataCirc[5].substring(13); // "TIME_CREATED=" -> 13 caracteres
    }
    
    public String getHops(){
        return dataCirc[2];
    }

    public String getGuardHop() {
    	String hop;
    	try{
    		hop = dataHops[0];
    	}catch(Exception e){
    		hop = null;
    	}
        return hop;
    }

    public String getMiddleHop() {
    	String hop;
    	try{
    		// With two hops, index 1 is already the exit, so "A,B" yields an empty middle hop.
    		if(dataHops.length < 3)
    			hop = "";
    		else
    			hop = dataHops[1];
    	}catch(Exception e){
    		hop = null;
    	}
        return hop;
    }

    public String getExitHop() {
    	String hop;
    	try{
    		// With a single hop, guard and exit are the same relay.
    		hop = dataHops[dataHops.length-1];
    	}catch(Exception e){
    		hop = null;
    	}
        return hop;
    }
    
    /**
     * Obtém informação sobre o guard hop
     * @param mode pode ser FINGER ou NICKNAME
     * @return Null se não houver informação ou mode inválido
     */
    public String getGuard(int mode) {
    	return getFromNodeHop(getGuardHop(), mode);
    }

    /**
     * Obtém informação sobre o middle hop
     * @param mode pode ser FINGER ou NICKNAME
     * @return Vazio ou null se não houver middle hop; null se mode inválido
     */
    public String getMiddleMan(int mode) {
        return getFromNodeHop(getMiddleHop(), mode);
    }

    /**
     * Obtém informação sobre o exit hop
     * @param mode pode ser FINGER ou NICKNAME
     * @return Null se não houver informação ou mode inválido
     */
    public String getExit(int mode) {
        return getFromNodeHop(getExitHop(), mode);
    }

    /**
     * Obtém informação sobre um hop
     * @param hop Hop pré-selecionado
     * @param mode pode ser FINGER ou NICKNAME
     * @return Null se não houver informação ou mode inválido
     */
    public static String getFromNodeHop(String hop, int mode) {
        try{
	        Pattern pattern;
	        // "~" is checked first, so a hop holding both characters is split only on "~".
	        if(hop.contains("~"))
	            pattern = Pattern.compile("~");
	        else 
	            pattern = Pattern.compile("=");
	        
	        String hopData[] = pattern.split(hop);
	        if(hopData.length <= 0)
	            return null;
	            
	        // FINGER (0) picks the text before the separator and NICKNAME (1) the text after, so
	        // "$AB~relay" gives "$AB" or "relay". A hop with no separator splits into one part, so
	        // NICKNAME falls out of range and null is returned.
	        return hopData[mode];
        }catch(Exception e){
        	return null;
        }
    }

}
