package yio.tro.meow.game.general.laws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;
import yio.tro.meow.menu.scenes.Scenes;

public class VotingManagerTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    @Test
    public void bidsAreRankedRaisedKeptAndLawsVotedOnlyWhereAllowed() {
        GameRunner.startSandbox();
        GameRunner.run(() -> {
            VotingManager voting = Scenes.economicsMenu.getObjectsLayer().votingManager;
            voting.decodeBids("");
            assertNull(voting.detectWinner());

            // a law already proposed can't be proposed again unless it may pass many times
            assertTrue(voting.canBeVoted(law(LawType.ban_newspaper)));
            voting.add(law(LawType.ban_newspaper), 1);
            assertFalse(voting.canBeVoted(law(LawType.ban_newspaper)));
            voting.add(law(LawType.veto), 2);
            assertTrue(voting.canBeVoted(law(LawType.veto)));
            // nothing has passed yet, so there is nothing to cancel; some laws are never voted
            assertFalse(voting.canBeVoted(law(LawType.cancel_previous_law)));
            assertFalse(voting.canBeVoted(law(LawType.monopoly)));

            // equal prices: the bid in the lower slot leads
            VotingBid first = voting.getBidByIndex(0);
            VotingBid second = voting.getBidByIndex(1);
            assertSame(first, voting.detectWinner());
            // a trailing bid jumps over the leader by the raise
            first.price = 1000;
            voting.raise(2);
            assertTrue(second.price >= 1000 + VotingManager.RAISE_VALUE && second.price < 1025 + VotingManager.RAISE_VALUE);
            assertSame(second, voting.detectWinner());
            // far ahead, the lead is rounded up to the next thousand above second place
            first.price = 12345;
            voting.raise(2);
            assertTrue(second.price >= 13000);

            // a fourth bid finds no free slot
            voting.add(law(LawType.clear_reputation), 0);
            voting.add(law(LawType.print_money), 3);
            assertEquals(3, voting.countBids());
            assertNull(voting.getBidByFaction(3));

            String encoded = voting.encode();
            voting.decode(encoded);
            assertEquals(encoded, voting.encode());
            assertEquals(LawType.veto, voting.getBidByFaction(2).law.type);
            voting.decodeBids("");
        });
    }


    private static Law law(LawType type) {
        Law law = new Law();
        law.type = type;
        return law;
    }
}
