/*
 * Records one task that ran: the method, its first argument and the value it returned. toString
 * turns this into the success line.
 */
package ar.obroren.classes;

import java.io.Serializable;
import java.lang.reflect.Method;

public class LogSucess implements Serializable {
	public static final long serialVersionUID = -6548020132181806362L;
	private Object objetoSucess;
	/**
	 * The runner stores void.class here when the method is void or returned null, so readers can
	 * tell this apart from a real result.
	 */
	private Object returnedObject;
	private Method tarea;
	
	//--------------------------------------------- GETTER SETTER --------------------------------------------
	public Object getObjetoSucess() {
		return objetoSucess;
	}
	public void setObjetoSucess(Object objetoSucess) {
		this.objetoSucess = objetoSucess;
	}
	public Method getTarea() {
		return tarea;
	}
	public void setTarea(Method tarea) {
		this.tarea = tarea;
	}
	public Object getReturnedObject() {
		return returnedObject;
	}
	public void setReturnedObject(Object returnedObject) {
		this.returnedObject = returnedObject;
	}
	
	
	@Override
	public String toString(){
		// tarea must be non-null here. objetoSucess is null for a task with no arguments.
		return "Se ejecuto correctamente: ["+this.getTarea().getName()+"] con el objeto: ["+objetoSucess+"]";
	}
	
}
