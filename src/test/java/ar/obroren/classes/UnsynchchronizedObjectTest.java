/*
 * Tests how the shared runner registers AdministradorABM objects per class, finds methods on main
 * and alternate systems, and validates tasks when they are queued. The tests also cover running
 * the queue into success and error logs and collecting distinct results. Each test starts from
 * reiniciar, which clears the runner's registrations, queue and logs. Some tests first call
 * registrarClienteConExtra, which binds Cliente to ClienteSystem with Extra as an alternate.
 */
package ar.obroren.classes;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class UnsynchchronizedObjectTest {
	public static class Cliente {}
	public static class Producto {}
	public static class ClienteSystem {
		public Integer contar(){return 7;}
		public String guardar(String pNombre){return "ok "+pNombre;}
		public String unir(String pA, String pB){return pA+"-"+pB;}
		public void borrar(String pNombre){}
		public String fallar(String pNombre){throw new IllegalStateException("fallo "+pNombre);}
	}
	public static class ProductoSystem {
		public Integer contar(){return 3;}
	}
	public static class Extra {
		public String saludar(String pNombre){return "hola "+pNombre;}
	}
	public static class Pedido {}
	public static class Nombrador {
		private final String nombre;
		public Nombrador(String pNombre){nombre=pNombre;}
		public String nombrar(String pX){return nombre+" "+pX;}
	}

	private UnsynchchronizedObject runner;

	/**
	 * Passes nulls through unchanged, so tests can build incomplete administrators and check that
	 * they are rejected.
	 */
	private static AdministradorABM admin(Class<?> pClase, Object pSystem){
		AdministradorABM locAdmin=new AdministradorABM();
		locAdmin.setClase(pClase);
		locAdmin.setSystem(pSystem);
		return locAdmin;
	}

	/**
	 * The runner from getInstance keeps state between tests, so registrations are cleared and the
	 * queue is drained first. The logs are replaced last, so nothing that drain recorded is
	 * counted by the next test.
	 */
	@Before
	public void reiniciar() throws Exception{
		runner=UnsynchchronizedObject.getInstance();
		runner.setTasksByClass(new HashSet<AdministradorABM>());
		runner.ejecutarTareas(); // empties the queue
		runner.setLogErrores(new HashSet<LogError>());
		runner.setLogSucess(new HashSet<LogSucess>());
	}

	private void registrarClienteConExtra() throws Exception{
		AdministradorABM locCliente=admin(Cliente.class, new ClienteSystem());
		locCliente.addAlternativeSystem(new Extra());
		runner.addAdministradorTarea(locCliente);
	}

	/**
	 * Registering an administrator with a null system or a null class adds nothing, so only
	 * Cliente is counted. Looking up the unregistered Producto throws.
	 */
	@Test
	public void registraYBuscaAdminPorClase() throws Exception{
		AdministradorABM locCliente=admin(Cliente.class, new ClienteSystem());
		runner.addAdministradorTarea(locCliente);
		runner.addAdministradorTarea(admin(Producto.class, null));
		runner.addAdministradorTarea(admin(null, new ProductoSystem()));

		assertSame(locCliente, runner.getAdministradorABMByClass(Cliente.class));
		assertEquals(1, runner.getTasksByClass().size());
		assertThrows(Exception.class, () -> runner.getAdministradorABMByClass(Producto.class));
	}

	/**
	 * The parameter-type array is needed to find saludar(String) on the alternate Extra. A name
	 * found on neither system throws.
	 */
	@Test
	public void getMetodoBuscaEnSystemYAlternos() throws Exception{
		registrarClienteConExtra();
		AdministradorABM locAdmin=runner.getAdministradorABMByClass(Cliente.class);

		assertEquals(ClienteSystem.class, locAdmin.getMetodo("contar").getDeclaringClass());
		assertEquals(Extra.class, locAdmin.getMetodo("saludar", new Class[]{String.class}).getDeclaringClass());
		assertThrows(Exception.class, () -> locAdmin.getMetodo("nada"));
	}

	/**
	 * A null method name is refused even with an empty argument array. An unknown name fails when
	 * it is queued, not when it runs, so only the three valid tasks run and all of them succeed.
	 */
	@Test
	public void addTareaEncolaYRechaza() throws Exception{
		registrarClienteConExtra();
		runner.addTarea("a", "guardar", Cliente.class);
		runner.addTarea(new Object[]{"a", "b"}, "unir", Cliente.class);
		runner.addTarea(null, "contar", Cliente.class);

		assertThrows(IllegalArgumentException.class, () -> runner.addTarea("a", null, Cliente.class));
		assertThrows(IllegalArgumentException.class, () -> runner.addTarea(new Object[0], null, Cliente.class));
		assertThrows(Exception.class, () -> runner.addTarea("a", "nada", Cliente.class));

		runner.ejecutarTareas();
		assertEquals(3, runner.getLogSucess().size());
		assertEquals(0, runner.getLogErrores().size());
	}

	/**
	 * Each task resolves on its own class's administrator: Producto's nombrar exists only on its
	 * alternate Nombrador, while Pedido's is on the main system. Both contar tasks give different
	 * results, 7 and 3.
	 */
	@Test
	public void ejecutarTareasRegistraEjecucionesYVaciaLaCola() throws Exception{
		registrarClienteConExtra();
		AdministradorABM locProducto=admin(Producto.class, new ProductoSystem());
		locProducto.addAlternativeSystem(new Nombrador("producto"));
		runner.addAdministradorTarea(locProducto);
		runner.addAdministradorTarea(admin(Pedido.class, new Nombrador("pedido")));
		runner.addTarea("a", "guardar", Cliente.class);
		runner.addTarea("a", "nombrar", Producto.class);
		runner.addTarea("b", "nombrar", Pedido.class);
		runner.addTarea("a", "borrar", Cliente.class);
		runner.addTarea("x", "fallar", Cliente.class);
		runner.addTarea(null, "contar", Cliente.class);
		runner.addTarea(null, "contar", Producto.class);
		runner.addTarea("bob", "saludar", Cliente.class);

		runner.ejecutarTareas();

		Set<Object> locRetornos=runner.getLogSucess().stream().map(LogSucess::getReturnedObject).collect(Collectors.toSet());
		// Eight tasks give seven successes. The void borrar is recorded as void.class, and the
		// throwing fallar goes to the error log.
		assertEquals(new HashSet<Object>(Arrays.asList("ok a", void.class, 7, 3, "hola bob", "producto a", "pedido b")), locRetornos);
		assertEquals(1, runner.getLogErrores().size());
		LogError locError=runner.getLogErrores().iterator().next();
		assertEquals("fallar", locError.getTarea().getName());
		assertEquals("fallo x", locError.getCausa());

		// A second run over the empty queue leaves both logs empty, so the logs do not accumulate
		// across runs.
		runner.ejecutarTareas();
		assertTrue(runner.getLogSucess().isEmpty());
		assertTrue(runner.getLogErrores().isEmpty());
	}

	/**
	 * The two identical guardar calls collapse to one "ok a". The void borrar result is left out,
	 * so the set is exactly {"ok a", 7}, and filtering by String keeps only "ok a".
	 */
	@Test
	public void getListaObjectsSucessedDaResultadosDistintos() throws Exception{
		registrarClienteConExtra();
		runner.addTarea("a", "guardar", Cliente.class);
		runner.addTarea("a", "guardar", Cliente.class);
		runner.addTarea("a", "borrar", Cliente.class);
		runner.addTarea(null, "contar", Cliente.class);
		runner.ejecutarTareas();

		assertEquals(new HashSet<Object>(Arrays.asList("ok a", 7)), new HashSet<Object>(Arrays.asList(runner.getListaObjectsSucessed())));
		assertArrayEquals(new Object[]{"ok a"}, runner.getListaObjectsSucessed(String.class));

		runner.ejecutarTareas();
		assertEquals(0, runner.getListaObjectsSucessed().length);
	}
}
