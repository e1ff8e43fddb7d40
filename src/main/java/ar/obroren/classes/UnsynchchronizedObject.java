/*
 * Keeps one shared registry of AdministradorABM entries, a queue of pending tasks and the logs of
 * the last run. Callers register admins with addAdministradorTarea, then queue tasks with
 * addTarea, which resolves each method from the runtime classes of its arguments. ejecutarTareas
 * then invokes every queued method on the object that declares it, logs a success or an error for
 * each and empties the queue. getListaObjectsSucessed reads the return values back from the
 * success log.
 */
package ar.obroren.classes;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UnsynchchronizedObject implements Serializable{
	public static final long serialVersionUID = 1619799376771632461L;
	/**
	 * Clase Singleton con la responsabilidad de guardar los distintos methodos y sus excutando-
	 */
	private static UnsynchchronizedObject instance=null;
	/**
	 * Admins are equal by class simple name, so a second admin whose class has the same simple
	 * name is not added.
	 */
	private Set<AdministradorABM> tasksByClass=new HashSet<AdministradorABM>();
	/**
	 * Tasks are keyed by their argument array. Arrays hash by identity, so equal but distinct
	 * arrays make separate tasks. The same array is also the key into adminsByWorkObject.
	 */
	private Map<Object[], Method> workObjects =new HashMap<Object[], Method>();
	/** The admin of the class given to addTarea, under the same key as its task in workObjects. */
	private Map<Object[], AdministradorABM> adminsByWorkObject =new HashMap<Object[], AdministradorABM>();
	/**
	 * Both logs are cleared at the start of every ejecutarTareas, so they hold only the latest
	 * run.
	 */
	private Set<LogError> logErrores 	=new HashSet<LogError>();
	private Set<LogSucess> logSucess   =new HashSet<LogSucess>();


	private UnsynchchronizedObject() {	
		
	}
	/**
	 * metodo singleton
	 * @return
	 * @throws Exception
	 */
	public static UnsynchchronizedObject getInstance() throws Exception {
		try {			
			// Created on the first call; every later call returns the same object.
			if(instance == null)instance=new UnsynchchronizedObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	//------------------------------------- GETTER SETTER -----------------------------------------------
	public Set<LogError> getLogErrores() {
		return logErrores;
	}

	public void setLogErrores(Set<LogError> logErrores) {
		this.logErrores = logErrores;
	}

	public Set<LogSucess> getLogSucess() {
		return logSucess;
	}
	public void setLogSucess(Set<LogSucess> logSucess) {
		this.logSucess = logSucess;
	}
	public Set<AdministradorABM> getTasksByClass() {
		return tasksByClass;
	}
	public void setTasksByClass(Set<AdministradorABM> tasksByClass) {
		this.tasksByClass = tasksByClass;
	}

	public AdministradorABM getAdministradorABMByClass(Class pClass) throws Exception{
		for(AdministradorABM cadaABM : tasksByClass){
			// Matches by exact Class equality, while AdministradorABM.equals compares simple
			// names.
			if(pClass.equals(cadaABM.getClase()))return cadaABM;
		}
		throw new Exception("No hay un ABM para la clase: "+ pClass.getSimpleName());
	}	

	//------------------------------------------------------------------------------------------------------------------

	//----------------------------------- METHODOS IMPORTANTES -------------------------------------
	public void addAdministradorTarea(AdministradorABM pAdminABM) throws Exception{
		try {
			// A validation failure is printed and swallowed, so an invalid admin is not registered
			// and the caller gets no exception.
			validarAdminABM(pAdminABM);
			tasksByClass.add(pAdminABM);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void validarAdminABM(AdministradorABM pAdminABM) throws Exception {
		if(pAdminABM==null) 			  throw new Exception("El admin de ABM no puede ser nulo.");
		if(pAdminABM.getClase()==null)   throw new Exception("El Administrador de ABM no puede tener la clase nula.");
		if(pAdminABM.getSystem()==null)  throw new Exception("El system del ABM no puede ser nulo.");
	}
	
	public void ejecutarTareas() throws SecurityException, NoSuchMethodException, Exception{
		Map.Entry<Object[],Method> locEntry=null;
		logErrores.clear();
		logSucess.clear();
		try {
			Object locObReturned=null;//para cada returnedType (sin importar el tipo)
			// HashMap iteration does not follow insertion order, so the tasks run in no fixed
			// order.
			for(Map.Entry<Object[],Method> cadaEntry: workObjects.entrySet()){
				try {
					locObReturned=null;//cada vuelta lo inicializo.
					// Kept outside the loop so the outer catch can log the entry that was running.
					locEntry=cadaEntry;
					// The receiver comes from the admin stored under the same key, via getSystem.
					// An empty argument array is passed as null, which reflection accepts for a
					// no-parameter method. Only non-void results are kept.
					if(cadaEntry.getValue().getReturnType()!=void.class)
						locObReturned=cadaEntry.getValue().invoke(adminsByWorkObject.get(cadaEntry.getKey()).getSystem(cadaEntry.getValue()), (cadaEntry.getKey().length>0)?cadaEntry.getKey():null);
					else
						cadaEntry.getValue().invoke(adminsByWorkObject.get(cadaEntry.getKey()).getSystem(cadaEntry.getValue()), (cadaEntry.getKey().length>0)?cadaEntry.getKey():null);
					
					LogSucess locLogSuccess=new LogSucess();
					locLogSuccess.setTarea(cadaEntry.getValue());
					locLogSuccess.setObjetoSucess((cadaEntry.getKey().length>0)?cadaEntry.getKey()[0]:null);
					// A null return is also stored as void.class, so getListaObjectsSucessed skips
					// it just like a void method.
					locLogSuccess.setReturnedObject((locObReturned!=null)?locObReturned:void.class);
					logSucess.add(locLogSuccess);
				} 
				catch (Exception e) {
					e.printStackTrace();
					// Any failure becomes one LogError, including an InvocationTargetException
					// wrapping the task's own exception, and the loop moves on to the next task.
					generarError(locEntry, e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			generarError(locEntry, e);
		} finally {
			// The queue is emptied even after an error, so failed or skipped tasks must be queued
			// again.
			workObjects.clear();
			adminsByWorkObject.clear();
			System.out.println("Se ejecutaron correctamente "+logSucess.size()+" tareas.");
			String message="";

			message="Se produjeron "+logErrores.size()+" Errores.\n";
			
			for(LogError cadaError: logErrores){
				message+="\t"+cadaError.toString()+"\n";
			}
			message+="\n"+"\t Fin Ejecucion de tareas.";
			System.out.println(message);
		}
	}
	
	private void generarError(Map.Entry<Object[], Method> locEntry, Exception e) {
		LogError locLogError=new LogError();
		
		locLogError.setArgumentos(locEntry.getKey());
		// For an InvocationTargetException the cause carries the task's own message, so the cause
		// is preferred over the wrapper.
		locLogError.setCausa(e.getCause()!=null?e.getCause().getMessage():e.getMessage());
		locLogError.setExecpcion(e);
		locLogError.setTarea(locEntry.getValue());
		
		logErrores.add(locLogError);
	}

	public void addTarea(Object[] pArgumentos,String pNombreMetodo,Class pClase) throws Exception{
		// A null array becomes an empty one so it can still serve as a map key and resolve a
		// no-parameter method.
		if(pArgumentos==null)pArgumentos=new Object[0];
		if(pNombreMetodo==null)  throw new IllegalArgumentException("La accion no puede ser nula.");
		try {
			 AdministradorABM locAdmin=getAdminABM(pClase);
			 // For arguments {"a", 5} the lookup asks for a method taking (String, Integer), so a
			 // method declared with an int parameter does not match.
			 workObjects.put(pArgumentos,locAdmin.getMetodo(pNombreMetodo,buildClassArray(pArgumentos)));
			 adminsByWorkObject.put(pArgumentos,locAdmin);
		} catch (NoSuchMethodException e) {
			throw new Exception("No existe el metodo ["+pNombreMetodo+"]");
		}
	}
	//sobrecarga para un unico argumento.
	public void addTarea(Object pArgumento,String pNombreMetodo,Class pClase) throws Exception{
		// The single argument goes into a fresh array, so each call queues a separate task even
		// for the same object.
		Object[] locArgumentos={pArgumento};		
		if(pNombreMetodo==null)  throw new IllegalArgumentException("La accion no puede ser nula.");
		addTarea(locArgumentos, pNombreMetodo, pClase);
	}

	private Class[] buildClassArray(Object[] pArgumentos){
		Class[] locListaClass = new Class[pArgumentos.length];
		int indice=0;

		for(Object cadaObjeto : pArgumentos){
			// Uses each argument's runtime class; a null argument throws NullPointerException
			// here.
			locListaClass[indice++] = cadaObjeto.getClass();
		}		

		return locListaClass;
	}

	private AdministradorABM getAdminABM(Class pClase) throws Exception{
		return getAdministradorABMByClass(pClase);
	}
	private AdministradorABM getAdminABM(Method pMetodo) throws Exception{
		for(AdministradorABM cadaAdmin : tasksByClass){								
			try {
				if(cadaAdmin.getMetodo(pMetodo.getName(), pMetodo.getParameterTypes())!=null) return cadaAdmin;
			} catch (Exception e) {
				//no es el metodo del admin
			}
		}
		throw new Exception("No se encontro un Admin ABM para el metodo ["+pMetodo.getName()+"]");
	}
	//--------------------------------------------------------------------------------------------
	public Object[] getListaObjectsSucessed() throws Exception{
		return getListaObjectsSucessed(null);
	}
	public Object[] getListaObjectsSucessed(Class<?> pClase) throws Exception{
		try {
			// This throw is caught below, so the caller gets an empty array instead of an
			// exception.
			if(logSucess.isEmpty())throw new Exception("No hay objetos que ayan sido trabajados.");
			
			Set locRetorno=new HashSet();

			for(LogSucess cadaLogSucess : logSucess){
				// With no class filter, every real return value is kept. With a filter, values
				// match by simple class name. Results go into a HashSet, so equal values appear
				// once.
				if((pClase==null && cadaLogSucess.getReturnedObject()!=void.class))
					locRetorno.add(cadaLogSucess.getReturnedObject());
				else if(pClase!=null && pClase.getSimpleName().equals(cadaLogSucess.getReturnedObject().getClass().getSimpleName()) && cadaLogSucess.getReturnedObject()!=void.class)
					 	locRetorno.add(cadaLogSucess.getReturnedObject());
			}
			
			// The array follows HashSet order, not the order in which the tasks ran.
			return locRetorno.toArray();
		} catch (Exception e) {
			e.printStackTrace();
			return new Object[0];
		}
	}
	
}
