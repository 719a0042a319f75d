/*
 * Reads a language-specific properties resource from the classpath and returns it as a Properties
 * object, or null after printing the error when reading fails.
 */
package config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigLoader{ 

	/* definition of variables */
	private static String italianConfigFile = "config_it.properties";
	private static String englishConfigFile = "config_en.properties";
	
	public static synchronized Properties loadProperties(String lang) throws IOException{
		try{
			Properties properties = new Properties();
			
			InputStream in;
			// Only the exact string "ita" selects the Italian file; null or any other value,
			// including "it", falls back to English.
			if ("ita".equals(lang))
				in = ConfigLoader.class.getResourceAsStream("/Constants/"+italianConfigFile);
			else
				in = ConfigLoader.class.getResourceAsStream("/Constants/"+englishConfigFile);
			properties.load(in);
			in.close();
			
		return properties;
		}
		catch(IOException e){
			System.out.println("File non trovato.");
			System.out.println(e);
			}
		return null;
	} 
}
