/*
 * Runs whole trades through script lines. It covers items, money and experience with a 10% tax on
 * the money, and the wait before trading again. It checks that closing, quitting and stopping the
 * server return offered items and move no money, and it checks the antiscam and refusal messages.
 */
package es.selretix.selretix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TradeTest extends Play {

    @Test
    void tradesItemsMoneyAndExperience() throws Exception {
        config("impuesto-porcentaje: 0.0\n    modo", "impuesto-porcentaje: 10.0\n    modo");
        // Starts a second server so the edited config is loaded.
        start();
        run("join Ana", "join Bob", "money Bob 100", "xp Ana 50", "xp Bob 10", "level Bob 0", "give Ana DIAMOND 2", "give Ana STONE",
                "Ana /trade Bob", "Bob /trade Ana", "Ana click 54", "Ana click 55");
        assertEquals("2 x DIAMOND 1 x STONE", p("Bob").open.getItem(5) + " " + p("Bob").open.getItem(6));
        // Ana takes back the stone from her second my-slot. Bob sets money on slot 45 by clicks,
        // then types 30, which is accepted, and 95, which is refused.
        run("Ana click 1", "Bob click 45", "Bob click 45", "Bob click 45 right", "Bob click 45 shift_left", "Bob chat 30",
                "Bob click 45 shift_left", "Bob chat 95", "Ana click 46", "Bob click 46", "Ana click 49", "Bob click 49");
        assertTrue(p("Bob").open.getItem(45).toString().contains("Dinero: §630"));
        assertTrue(told("Bob").contains("Cantidad no válida"));
        ticks(120);
        assertTrue(told("Ana").matches("(?s).*Intercambio en 5.*Intercambio en 1.*completado.*"));
        assertEquals("1 x STONE 2 x DIAMOND", p("Ana").inventory.getItem(0) + " " + p("Bob").inventory.getItem(0));
        // Bob's 67.0 is 100 minus the 30 offered and 3 more at 10%. Ana gets 30.0, and 10
        // experience moves from Ana to Bob.
        assertEquals("30.0 67.0 40 20", server.economy.getBalance(p("Ana")) + " " + server.economy.getBalance(p("Bob")) + " "
                + p("Ana").getTotalExperience() + " " + p("Bob").getTotalExperience());
        run("Bob /trade Ana", "Ana /trade Bob");
        assertTrue(told("Ana").endsWith("Espera antes de volver a intentarlo."));
    }

    @Test
    void closeQuitAndStopGiveEverythingBack() throws Exception {
        run("join Ana", "join Bob", "join Cid", "give Ana DIAMOND", "money Bob 50", "Ana /trade Bob", "Bob /trade Ana", "Ana click 54",
                "Bob click 45", "Ana close");
        assertEquals("1 x DIAMOND 50.0", p("Ana").inventory.getItem(0) + " " + server.economy.getBalance(p("Bob")));
        run("Bob /trade Ana", "Ana /trade Bob", "Ana click 54", "Bob quit", "Cid /trade Ana", "Ana /trade Cid", "Ana click 54");
        // Stopping the server ends Ana's trade with Cid, returning the diamond and closing her
        // window.
        server.stop();
        assertEquals("1 x DIAMOND null", p("Ana").inventory.getItem(0) + " " + p("Ana").open);
    }

    @Test
    void antiscamAndRefusals() throws Exception {
        config("habilitado: false\n  lista", "habilitado: true\n  lista");
        config("mundos-bloqueados: []", "mundos-bloqueados: [nether]");
        config("permitir-crossworld: false", "permitir-crossworld: true");
        start();
        // Cid's world is blocked and Dan is in creative, so both accepts are refused. Ana's
        // bedrock is a blocked item, and her right-click after confirming is refused.
        run("join Ana", "join Bob", "join Cid nether 0 64 0", "join Dan", "gamemode Dan creative", "give Ana BEDROCK", "money Bob 50",
                "Cid /trade Ana", "Ana /trade Cid", "Dan /trade Ana", "Ana /trade Dan", "Ana /trade Bob", "Bob /trade Ana", "Ana click 54",
                "Ana click 49", "Ana click 46 right", "Bob click 45", "Ana click 49", "Bob click 49", "money Bob 0");
        // Bob's money is set to 0 after both confirm, so the discrepancy check ends the trade when
        // the countdown runs out.
        ticks(120);
        assertTrue(told("Ana").matches("(?s).*en este mundo.*en creativo.*no se puede intercambiar.*Ya confirmaste.*"
                + "Bob cambió su oferta.*ya no se puede pagar.*"));
    }
}
