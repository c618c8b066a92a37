/*
 * Parses circuit status lines: the first three words give the ID, status and comma-separated hops,
 * and the BUILD_FLAGS, PURPOSE and TIME_CREATED fields give the rest.
 */
package client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TorCircuitTest {

    @Test
    void readsACircuitStatusLine() {
        TorCircuit circ = new TorCircuit("12 BUILT $AAAA~alpha,$BBBB~beta,$CCCC~gamma"
                + " BUILD_FLAGS=NEED_CAPACITY PURPOSE=GENERAL TIME_CREATED=2026-12-17T15:00:00.000000");
        assertEquals("12", circ.getID());
        assertEquals("BUILT", circ.getStatus());
        assertEquals("$AAAA~alpha,$BBBB~beta,$CCCC~gamma", circ.getHops());
        assertEquals("NEED_CAPACITY", circ.getBuildFlags());
        assertEquals("GENERAL", circ.getPurpose());
        assertEquals("2026-12-17T15:00:00.000000", circ.getTimestamp());
        // The first hop is the guard, the second the middle and the last the exit; each hop splits
        // into fingerprint and nickname.
        assertEquals("$AAAA~alpha", circ.getGuardHop());
        assertEquals("$BBBB~beta", circ.getMiddleHop());
        assertEquals("$CCCC~gamma", circ.getExitHop());
        assertEquals("$AAAA", circ.getGuard(TorCircuit.FINGER));
        assertEquals("beta", circ.getMiddleMan(TorCircuit.NICKNAME));
        assertEquals("gamma", circ.getExit(TorCircuit.NICKNAME));
    }

    @Test
    void shortCircuitsAndOtherHopForms() {
        // A two-hop line with "=" between fingerprint and nickname: the middle hop is empty and
        // the second hop is the exit.
        TorCircuit two = new TorCircuit("3 EXTENDED $AAAA=alpha,$BBBB=beta BUILD_FLAGS=X PURPOSE=Y TIME_CREATED=Z");
        assertEquals("", two.getMiddleHop());
        assertEquals("beta", two.getExit(TorCircuit.NICKNAME));
        assertEquals("$AAAA", two.getGuard(TorCircuit.FINGER));
        // getFromNodeHop gives null for a hop without a nickname, for selector 5 and for a null
        // hop.
        assertNull(TorCircuit.getFromNodeHop("$AAAA", TorCircuit.NICKNAME));
        assertNull(TorCircuit.getFromNodeHop("$AAAA~alpha", 5));
        assertNull(TorCircuit.getFromNodeHop(null, TorCircuit.FINGER));
    }
}
