/*
 * Builds two AdministradorABM objects that tie the Cliente and Producto classes to system objects
 * whose methods do the work, with Auditoria as an alternate system for Cliente. It registers both
 * with the shared runner from getInstance. It then queues tasks by argument, method name and
 * class, runs them all with ejecutarTareas, and prints the success log, the error log and the
 * distinct results.
 */
import ar.obroren.classes.AdministradorABM;
import ar.obroren.classes.LogError;
import ar.obroren.classes.LogSucess;
import ar.obroren.classes.UnsynchchronizedObject;

/** Run after the build: java -cp target/classes example/Ejemplo.java */
public class Ejemplo {
	public static class Cliente {}
	public static class Producto {}
	public static class ClienteSystem {
		public String guardar(String pNombre){return "guardado "+pNombre;}
		public Integer contar(){return 2;}
	}
	public static class Auditoria {
		public String saludar(String pNombre){return "hola "+pNombre;}
	}
	public static class ProductoSystem {
		public Integer sumar(Integer pA, Integer pB){return pA+pB;}
		public void borrar(String pCodigo){throw new IllegalStateException("no existe el producto "+pCodigo);}
	}

	public static void main(String[] args) throws Exception {
		UnsynchchronizedObject locRunner=UnsynchchronizedObject.getInstance();

		AdministradorABM locCliente=new AdministradorABM();
		locCliente.setClase(Cliente.class);
		locCliente.setSystem(new ClienteSystem());
		locCliente.addAlternativeSystem(new Auditoria());
		locRunner.addAdministradorTarea(locCliente);

		AdministradorABM locProducto=new AdministradorABM();
		locProducto.setClase(Producto.class);
		locProducto.setSystem(new ProductoSystem());
		locRunner.addAdministradorTarea(locProducto);

		locRunner.addTarea("ana", "guardar", Cliente.class);               // one argument
		// An Object[] is spread into separate arguments, so sumar receives 2 and 3 and returns 5.
		locRunner.addTarea(new Object[]{2, 3}, "sumar", Producto.class);   // an array of arguments
		locRunner.addTarea(null, "contar", Cliente.class);                 // no arguments
		// ClienteSystem has no saludar, so the lookup falls back to the alternate Auditoria and
		// returns "hola bob".
		locRunner.addTarea("bob", "saludar", Cliente.class);               // on the alternate system
		// The exception does not stop the run; this task lands in the error log with the message
		// as its cause.
		locRunner.addTarea("X1", "borrar", Producto.class);                // throws when it runs
		try {
			// A null method name is refused with IllegalArgumentException when the task is queued,
			// before anything runs.
			locRunner.addTarea("ana", null, Cliente.class);
		} catch (IllegalArgumentException e) {
			System.out.println("Refused: "+e.getMessage());
		}

		locRunner.ejecutarTareas();

		for(LogSucess cadaLog : locRunner.getLogSucess()) System.out.println(cadaLog+" -> "+cadaLog.getReturnedObject());
		for(LogError cadaLog : locRunner.getLogErrores()) System.out.println(cadaLog+" causa: "+cadaLog.getCausa());
		System.out.println("All results: "+java.util.Arrays.toString(locRunner.getListaObjectsSucessed()));
		// Only String results are kept here: "guardado ana" and "hola bob".
		System.out.println("Strings: "+java.util.Arrays.toString(locRunner.getListaObjectsSucessed(String.class)));
	}
}
