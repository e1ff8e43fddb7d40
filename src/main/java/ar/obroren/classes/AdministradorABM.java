/*
 * Binds a target class (clase) to a main object (system) plus optional alternate objects, and
 * finds methods on them by name and parameter types through reflection. getMetodo searches the
 * main object's class first and then each alternate's class. getSystem maps a found Method back to
 * the object whose class declares it. The two are used as a pair: resolve the method, then get the
 * object to invoke it on. Equality compares the simple name of clase, while hashCode uses clase
 * itself.
 */
package ar.obroren.classes;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class AdministradorABM implements Serializable{
	public static final long serialVersionUID = -8343945433747104715L;
	private Class<?> clase;
	private Object system;
	private Set alternativeSystems=new HashSet();
	
	//*----------------------------------------------- REGION METHODS ------------------------------------------
		/**metodo que retorna un metodo acorde a los parametros. */
		public Method getMetodo(String pNombreMetodo) throws Exception{
					// A null parameter-type array asks for a method with no parameters.
					return getMetodo(pNombreMetodo,null);
		}
		
		public Method getMetodo(String pNombreMetodo, Class[] pArgs) throws Exception{
			try {
				// getDeclaredMethod finds only methods declared in the object's own class,
				// non-public ones included but inherited ones not, and the parameter types must
				// match exactly.
				return system.getClass().getDeclaredMethod(pNombreMetodo, pArgs);
			} catch (NoSuchMethodException e) {
				// Alternates are tried in HashSet order, so if two of them declare the same
				// signature, which one is returned is not fixed.
				for(Object cadaObject : alternativeSystems){ //Este for esta porque si existe un system alterno, se goce.
					try {
						return cadaObject.getClass().getDeclaredMethod(pNombreMetodo, pArgs);
					} catch (NoSuchMethodException e2) {
					
					} 
				}
				// Reached only when neither the main object nor any alternate declares the method;
				// the caller receives a plain Exception.
				throw new Exception("No existe el metodo ["+pNombreMetodo+"] en el system o sus systems alternos.");
			}
		}
		/** Returns the system or alternate system whose class declares pMetodo, or null when none does. */
		public Object getSystem(Method pMetodo){
			// Compares exact classes, matching what getDeclaredMethod returns in getMetodo.
			if(system.getClass().equals(pMetodo.getDeclaringClass())) return system;
			for(Object cadaObject : alternativeSystems){
				if(cadaObject.getClass().equals(pMetodo.getDeclaringClass())) return cadaObject;
			}
			return null;
		}
		public void addAlternativeSystem(Object pSystem) throws Exception{
			// An object equal to one already in the set is not added again.
			this.alternativeSystems.add(pSystem);
		}
		
	//*---------------------------------------------------------------------------------------------------
	
	//*---------------------------------------------GETTER SETTER ---------------------------------------------
		public Class<?> getClase() {
			return clase;
		}
		public void setClase(Class clase) {
			this.clase = clase;
		}
		public Object getSystem() {
			return system;
		}
		public void setSystem(Object system) {
			this.system = system;
		}	
	//*-------------------------------------------------------------------------------------------------------
	//*---------------------------------------------HASH CODING & EQUALS-----------------------------------------
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Only clase feeds the hash; system and the alternates do not affect it.
			result = prime * result + ((clase == null) ? 0 : clase.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj){
			// Two admins are equal when their classes share a simple name, even if the classes
			// come from different packages.
			if(this.getClase().getSimpleName().equals(((AdministradorABM)obj).getClase().getSimpleName()))
				return true;
			return false;
		}
	//*-------------------------------------------------------------------------------------------------------
}
