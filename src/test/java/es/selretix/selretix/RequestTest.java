/*
 * Drives trade requests through script lines: sending, denying, toggling and tab completion; each
 * refusal in turn; and a sneak-click request and accept, request expiry and what quitting clears.
 */
package es.selretix.selretix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RequestTest extends Play {

    @Test
    void sendsDeniesAndToggles() throws Exception {
        run("join Ana", "join Bob", "console /trade Bob", "Ana /trade", "Ana /trade Bob", "Ana /trade Bob", "Ana tab /trade ");
        assertTrue(told("Bob").endsWith("Ana quiere intercambiar contigo.\n[CLICK AQUÍ → /trade Ana para aceptar]"));
        assertTrue(told("Ana").matches("(?s).*/trade deny.*enviada a Bob.\nEspera.*\n.tab. .Bob, deny, toggle."));
        run("Bob /trade deny", "Bob /trade deny", "Bob /trade toggle", "Bob /trade toggle");
        assertTrue(told("Ana").endsWith("Bob ha negado tu solicitud."));
        assertEquals("Has negado la solicitud.\nLa solicitud ha expirado o no existe.\n"
                + "Ya no recibes solicitudes.\nAhora recibes solicitudes.", told("Bob"));
    }

    @Test
    void refusesEachCheck() throws Exception {
        // Cid at x 11 is out of range and Dan is in another world. Ana's second try at Dan comes
        // after her request to Eva and hits the wait.
        run("join Ana", "join Bob", "join Cid world 11 64 0", "join Dan nether 0 64 0", "join Eva", "Ana /trade Zed", "Ana /trade Cid",
                "Ana /trade Dan", "Bob /trade toggle", "Cid /trade Bob", "Ana /trade Eva", "Ana /trade Dan");
        assertEquals("Ese jugador no está conectado.\nEse jugador está a más de 10 bloques.\nEse jugador está en otro mundo.\n"
                + "Solicitud enviada a Eva.\nEspera antes de volver a intentarlo.", told("Ana"));
        assertTrue(told("Cid").endsWith("no acepta solicitudes."));
        config("permitir-misma-ip: true", "permitir-misma-ip: false");
        config("permiso-obligatorio: false", "permiso-obligatorio: true");
        // After the reload Bob is first refused for lacking selretix.use, then, with it, for
        // sharing an IP with Eva.
        run("console /selretix reload", "Bob /trade Eva", "perm Bob selretix.use", "Bob /trade Eva");
        assertTrue(told("Bob").matches("(?s).*No tienes permiso para enviar.*misma IP."));
    }

    @Test
    void sneakClickLapseAndQuit() throws Exception {
        run("join Ana", "join Bob", "join Cid", "join Dan", "Ana sneakclick Bob", "Bob sneakclick Ana", "Cid /trade Dan");
        assertTrue(told("Bob").matches("(?s).*window opened.*Intercambio con Ana aceptado.*"));
        // 600 ticks are 30 seconds, half a request's lifetime.
        ticks(600);
        run("Ana quit", "Bob /trade Dan");
        // Bob's request to Dan replaced Cid's and cancelled its expiry task. Cid therefore gets no
        // expiry message although 1300 ticks have passed since his request.
        ticks(700);
        assertTrue(told("Bob").contains("Intercambio cancelado."));
        assertFalse(told("Cid").contains("expirado"));
        ticks(600);
        // 1200 ticks after Bob's request it expires.
        assertTrue(told("Bob").endsWith("expirado o no existe."));
        run("Dan /trade Cid", "Dan quit", "Cid /trade deny");
        // Dan's quit removed the request Dan sent to Cid, so there is nothing to deny.
        assertTrue(told("Cid").endsWith("expirado o no existe."));
    }
}
