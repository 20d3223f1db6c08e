/*
 * Runs an AI faction's problem solving as three timed loops over one shared list of problems. The
 * report timer (period 120) refreshes the city report and gives every problem permission. The
 * activate timer (180) switches on the first inactive problem whose detect succeeds and moves it
 * by its new priority. The solve timer (60) works on the first active, permitted problem that
 * survives checkToDeactivate, one per pass. initProblems must run before moveActually, since the
 * timers read the list it creates.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import yio.tro.meow.stuff.RepeatYio;

public class AiProblemsWorker {

    AiFactionWorker factionWorker;
    public ArrayList<AbstractAiProblem> problems;
    RepeatYio<AiProblemsWorker> repeatActivate;
    RepeatYio<AiProblemsWorker> repeatSolve;
    RepeatYio<AiProblemsWorker> repeatReport;
    AiCityReport cityReport;


    public AiProblemsWorker(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;
        cityReport = new AiCityReport(this);

        initRepeats();
    }


    void initProblems() {
        problems = new ArrayList<>();
        AbstractAiProblem[] array = new AbstractAiProblem[]{
                new AipNotEnoughProduction(factionWorker),
                new AipAnnoyanceIsGrowing(factionWorker),
                new AipCityLooksBadWithoutHouses(factionWorker),
                new AipNeedMoreStorages(factionWorker),
        };
        problems.addAll(Arrays.asList(array));
        // The initial order comes from the problems' own compareTo; later moves by lazilySortList
        // assume the list is in descending priority.
        Collections.sort(problems);
    }


    private void initRepeats() {
        repeatActivate = new RepeatYio<AiProblemsWorker>(this, 180) {
            @Override
            public void performAction() {
                parent.activate();
            }
        };

        repeatSolve = new RepeatYio<AiProblemsWorker>(this, 60) {
            @Override
            public void performAction() {
                parent.solve();
            }
        };

        repeatReport = new RepeatYio<AiProblemsWorker>(this, 120) {
            @Override
            public void performAction() {
                parent.cityReport.update();
                grantPermissionToAllProblems();
            }
        };
    }


    void grantPermissionToAllProblems() {
        for (int i = 0; i < problems.size(); i++) {
            AbstractAiProblem problem = problems.get(i);
            problem.permissionGranted = true;
        }
    }


    void activate() {
        AbstractAiProblem problem = findProblemToActivate();
        if (problem == null) return;
        problem.active = true;
        problem.onActivated();
        problem.updatePriority();
        // Only the activated problem is repositioned instead of sorting the whole list again.
        lazilySortList(problem);
    }


    void lazilySortList(AbstractAiProblem problem) {
        // The problem is removed first so the search below never compares it with itself.
        problems.remove(problem);
        problems.add(findPlaceForProblem(problem.priority), problem);
    }


    int findPlaceForProblem(double priority) {
        // Scans from the end and returns the slot just after the last problem whose priority is
        // not lower. Example: priorities [5, 3, 1] and a new 3 pass 1, stop at index 1 and give
        // slot 2, making [5, 3, 3, 1]; a priority above all of them gives 0.
        for (int i = problems.size() - 1; i >= 0; i--) {
            AbstractAiProblem problem = problems.get(i);
            if (priority > problem.priority) continue;
            return i + 1;
        }

        return 0;
    }


    AbstractAiProblem findProblemToActivate() {
        for (int i = 0; i < problems.size(); i++) {
            AbstractAiProblem problem = problems.get(i);
            if (problem.active) continue;
            if (!problem.detect()) continue;
            return problem;
        }
        return null;
    }


    void solve() {
        for (AbstractAiProblem problem : problems) {
            if (!shouldBeSolved(problem)) continue;
            problem.checkToDeactivate();
            // checkToDeactivate may clear these flags, so the test is repeated before solving.
            if (!shouldBeSolved(problem)) continue;
            problem.solve();
            problem.onTriedToSolve();
            // At most one problem is worked on per pass: the highest placed one that qualifies.
            break;
        }
    }


    boolean shouldBeSolved(AbstractAiProblem problem) {
        return problem.active && problem.permissionGranted;
    }


    void moveVisually() {

    }


    void moveActually() {
        // The report moves before activate and solve, so when they fire in the same tick the fresh
        // report and permissions are already in place.
        repeatReport.move();
        repeatActivate.move();
        repeatSolve.move();
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("AiProblemsWorker.showInConsole, faction = " + factionWorker.faction);
        for (AbstractAiProblem problem : problems) {
            System.out.println("- " + problem);
        }
    }
}
