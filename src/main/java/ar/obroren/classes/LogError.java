/*
 * Holds one failed task: the method invoked, its argument array, the exception raised and a cause
 * message. toString renders all of this as one line for the run summary.
 */
package ar.obroren.classes;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Arrays;

public class LogError implements Serializable {
	public static final long serialVersionUID = -6509052305344344832L;
	//----------------------------------------------------------------------------------------
	private String causa;
	private Method tarea;
	private Object[] argumentos;
	private Exception execpcion;
	
	public String getCausa() {
		return causa;
	}
	public void setCausa(String causa) {
		this.causa = causa;
	}
	public Method getTarea() {
		return tarea;
	}
	public void setTarea(Method tarea) {
		this.tarea = tarea;
	}
	public Object[] getArgumentos() {
		return argumentos;
	}
	public void setArgumentos(Object[] argumentos) {
		this.argumentos = argumentos;
	}
	public Exception getExecpcion() {
		return execpcion;
	}
	public void setExecpcion(Exception execpcion) {
		this.execpcion = execpcion;
	}
	
	@Override
	public String toString(){
		// Needs tarea to be set; Arrays.toString writes "null" for a null array and uses each
		// element's own toString.
		return "Error al ["+this.getTarea().getName()+"] con argumento/s: "+Arrays.toString(argumentos)+"]";
	}
	
	
}
