package app.common.util;

/** One row of the leaderboard: rank label, user name and points. */
public class RankItem {
    public String rank;
    public String name;
    public String points;

    public RankItem(String rank, String name, String points) {
        this.rank = rank;
        this.name = name;
        this.points = points;
    }
}
