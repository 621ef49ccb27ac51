/**
 * Holds the game's Vietnamese user-facing text as public static fields and arrays that other
 * classes read directly: alerts, character dialogue, quest and level-up notices, story and help
 * screens, and menu labels. The single strings are non-final static fields, so they can be
 * reassigned at run time. The menu arrays are final references, and ListMenu matches optionItems
 * entries by identity. Several arrays are parallel or index-coded, so an entry's position carries
 * meaning and reordering changes what it stands for.
 */
public class GameText
{
	// Alert messages
	public static String communicate = "Giao tiếp";
	/**
	 * The embedded \n splits the alert into two lines: the injury notice, then the line about
	 * returning to the village to recover.
	 */
	public static String injuredMessage = "Bạn đã bị trọng thương! \nVề làng dưỡng sức...";
	public static String nameLabel = "Tên";
	public static String characterInfoTitle = "Thông tin nhân vật";
	public static String maleLabel = "Nam";
	public static String femaleLabel = "Nữ";
	public static String inventoryLabel = "Hành trang";
	public static String skillsLabel = "Kỹ năng";
	/**
	 * Three entries for fire, ice and dragon magic, in that order.
	 */
	public static String[] elementalSkillNames =
	{
		"Hỏa pháp", "Băng pháp", "Rồng pháp"
	};
	/**
	 * Three weapon names whose text matches shopItems entries 4 to 6, in the same order.
	 */
	public static String[] weaponNames =
	{
		"Bùa", "Dao", "Thuốc nổ"
	};

	// Dialogue
	public static String wanderMessage = "Đi bất cứ nơi đâu ,miễn có tiền.";
	public static String helpGiverMessage = "Ta giúp được gì cho con.";
	public static String goElsewhereMessage = "Đi chổ khác chơi.";
	public static String wifeCallMessage = "Em ơi!Chổ thân tình cho anh nhờ cái này với.";
	public static String helpCallMessage = "Em ơi cứu anh!!!";
	public static String thankYouMessage = "Thấy em thật thà và tốt bụng, mình kết nghĩa anh em nhé. Về nhà anh chơi nào!";
	public static String rescueCallMessage = "Cứu ta với! ta sợ quá, hu hu...";
	public static String rescueThanksMessage = "Cám ơn ngươi đã không ngại nguy hiểm đến đây cứu ta, ngươi muốn ta ban thưởng gì nào? Chúng ta cùng về làng nhé!";
	public static String dangerWarning = "Ngươi hãy cẩn thận, ở đây nguy hiểm đấy";
	public static String trainingMessage = "Con hãy cố gắng luyện tập, khi nào đủ mạnh ta sẽ truyền võ công cho.";
	/**
	 * Ends with a space while bringSuffix starts with "$", so the two frame an amount placed
	 * between them to form one request line.
	 */
	public static String bringPrefix = "Con hãy đem đến đây ";
	public static String bringSuffix = "$, ta sẽ truyền võ công cho.";
	/**
	 * Uses the same framing as bringPrefix and bringSuffix, with secretTechniqueMessage as the
	 * closing part after the amount.
	 */
	public static String hasPrefix = "Con đã có đủ ";
	public static String secretTechniqueMessage = "$ rồi à, tốt lắm. Đây là bí quyết võ công ta truyền cho con... Hẹn gặp con nữa nhé, ta còn nhiều bí quyết lắm đấy!";
	/**
	 * The four quest briefings here follow the order of questStatusNames entries 1 to 4: the Lý
	 * Thông rescue, the Giang Thành river, the Ngườm Ngao valley and the Thạch Động cave.
	 */
	public static String questLyThongMessage = "Lý Thông đã bị bắt ở rừng Dã Hầu. Hãy đến đó giết Giã Hầu cứu Lý Thông nhé.";
	public static String questGiangThanhMessage = "Đồ đệ của ta!Con hãy đến sông Giang Thành để giệt Thuồng Luồng trừ họa cho dân làng.";
	public static String questTranMessage = "Em ơi! hãy giúp anh đến cốc Ngườm Ngao giết con Trăn tinh nhé, hãy cẩn thận đấy!";
	public static String questDaiBangMessage = "Em ơi! Công chúa đã bị Đại Bàng tinh bắt mất rồi. Em hãy xuống hang Đại Bàng ở Thạch Động để cứu công chúa nhé.";
	/**
	 * Level-up notices for levels 5, 10, 15 and 20, each telling the player where they can now
	 * fight or whom to visit next.
	 */
	public static String level5Message = "Chúc mừng bạn đã đạt cấp 5. Bạn đã mạnh lên nhiều rồi đấy. Bạn hãy đến sư phụ để học võ công và gặp người bán hàng để nhận nhiệm vụ.";
	public static String level10Message = "Chúc mừng bạn đã đạt cấp 10. Bạn đã có thể chiến đấu ở sông Giang Thành. Bạn hãy đến sư phụ để học võ công và nhận nhiệm vụ.";
	public static String level15Message = "Chúc mừng bạn đã đạt cấp 15. Bạn đã có thể chiến đấu ở cốc Ngườm Ngao. Bạn hãy đến gặp Lý Thông để nhận nhiệm vụ và gặp sư phụ để học võ công.";
	public static String level20Message = "Chúc mừng bạn đã đạt cấp 20. Bạn đã là một chiến binh mạnh mẽ. Bạn hãy đến gặp Lý Thông để nhận nhiệm vụ cuối cùng.";
	/**
	 * Index 0 means no active quest, and indices 1 to 4 name the quests in the same order as the
	 * four briefing strings above.
	 */
	public static String[] questStatusNames =
	{
		"không có nhiệm vụ",
		"Đánh Dã Hầu cứu Lý Thông ở rừng Giả Hầu",
		"Đánh thuồng luồng ở sông Giang Thành",
		"Đánh Trăn tinh ở cốc Ngườm Ngao",
		"Đánh đại bàng tinh cứu công chúa ở Thạch Động"
	};
	/**
	 * A separate completion label that is not one of the questStatusNames entries.
	 */
	public static String questDoneLabel = "xong nhiệm vụ";
	public static String helpCallAgainMessage = "Em ơi cứu anh!!!";
	public static String thankYouReplyMessage = "Thấy em thật thà và tốt bụng cho anh kết nghĩa với em nhé.";
	public static String wifeCallRepeatMessage = "Em ơi!Chổ thân tình cho anh nhờ cái này với.";
	/**
	 * Shop feedback: not enough money, a weapon the player is still too weak to use, and a
	 * farewell thanks.
	 */
	public static String notEnoughMoneyMessage = "Không đủ tiền rồi bạn ơi!";
	public static String weakWeaponMessage = "Bạn còn yếu !chưa dùng được vũ khí ấy!";
	public static String thanksFarewellMessage = "Cám ơn bạn.Chúc bạn lộ bình an!";
	/**
	 * Results of sending a text message: success, then failure.
	 */
	public static String smsSentMessage = "Gửi tin nhắn thành công!";
	public static String smsFailedMessage = "Gửi tin nhắn thất bại!";

	// Story
	public static String introStory = "Ngày xửa ngày xưa, tại một vùng đất lạ kỳ nọ.Cuộc sống của dân làng vốn yên bình cho đến khi có sự xuất hiện của binh đoàn quái thú. Sự xâm lăng của chúng ngày càng lan rộng, dân chúng lầm than. Những chiến binh gan dạ đã lên đường. Còn bạn hãy đi thẳng đến cánh rừng sau làng để học những kinh nghiệm chiến đấu đầu tiên. Khi về làng bạn có thể mua máu, thú nuôi, nâng cấp vũ khí và đi xe ngựa đến những vùng đất xa xôi.";
	/**
	 * Travel refusals: one for areas whose monsters are too strong for the player, one for areas
	 * locked until a quest is finished.
	 */
	public static String monsterTooStrongMessage = "Quái vật ở đó rất hung dữ, bạn chưa đủ mạnh để đến đó.";
	public static String cannotGoMessage = "Bạn không thể đến đó nếu chưa làm xong nhiệm vụ.";
	// Menu
	public static String menuLabel = "Menu";
	public static String backLabel = "Trở về";
	public static String okLabel = "OK";
	public static String selectLabel = "Chọn";
	public static String brandLabel = "SAMPLE...";
	// Label
	public static String levelUpLabel = "LÊN CẤP";
	// About
	public static String aboutText =
		"Xứ sở diệu kỳ 1.0 \n \n"
			+ "Phát triển: \n"
			+ "Sample Studio \n"
			+ "studio.example \n \n"
			+ "Thiết kế - Lập trình: \n"
			+ "Lê Quốc Bảo \n \n"
			+ "Hỗ trợ: \n"
			+ "Đỗ Hải Long \n"
			+ "Võ Tiến Dũng \n"
			+ "Hồ Gia Huy \n \n"
			+ "Các SP khác: \n"
			+ "- Love Message: Nhắn tin 260 kt + smiley \n"
			+ "- E-map: bản đồ điện tử trên điện thoại";
	// Control
	public static String controlsText =
		"Điều khiển: \n \n"
			+ "Di chuyển: phím 4,8 \n"
			+ "Nhảy: phím 1,2,3 \n"
			+ "Leo dây: phím 2,8 \n"
			+ "Đổi vũ khí: phím 7 \n"
			+ "Tấn công: phím 5 \n"
			+ "Kỷ năng: phím 9 \n"
			+ "Sử dụng bình HP, STM, MP: phím *,0,#";
	// Instructions
	public static String instructionsText =
		"Bạn sẽ nhập vai vào nhân vật anh hùng, tiêu diệt quái thú cứu giúp dân làng. Bạn phải luyện tập để mạnh mẽ hơn. Bạn sẽ mua các vật dụng tại cô bán hàng, di chuyển đến nơi khác nhờ anh xa phu, nhận nhiệm vụ đầy thử thách, học võ công từ sư phụ... \n"
			+ "Các thuật ngữ: \n"
			+ "HP: Máu \n"
			+ "STM: sức khỏe \n"
			+ "MP: năng lượng \n"
			+ "XP: kinh nghiệm \n"
			+ "LV: cấp bậc";
	// Labels
	public static String roadLabel = "Quảng đường";
	/**
	 * Paired with roadLabel as the labels for distance travelled and elapsed time.
	 */
	public static String timeLabel = "Thời gian";
	// Menu items
	public static final String[] mainMenuItems =
	{
		"Thông Tin", "Nhiệm Vụ", "Cấu Hình", "Thoát"
	};
	/**
	 * ListMenu finds these entries by reference (==), not by equals(). A menu must pass these same
	 * instances. Index 2 gets the speed suffix, and indices 0 and 1 are struck through when sound
	 * or vibration is off. Reordering moves those behaviours to other items.
	 */
	public static final String[] optionItems =
	{
		"Âm Thanh", "Rung", "Tốc Độ"
	};
	/**
	 * The entries name the how-to-play, controls and about screens, whose texts are
	 * instructionsText, controlsText and aboutText.
	 */
	public static final String[] helpItems =
	{
		"Cách chơi", "Điều khiển", "Về C. Trình"
	};
	/**
	 * Index 0 is the turn-off label and index 1 the turn-on label; vibrationToggleItems keeps the
	 * same order.
	 */
	public static final String[] soundToggleItems =
	{
		"Tắt Âm Thanh", "Bật Âm Thanh"
	};
	public static final String[] vibrationToggleItems =
	{
		"Tắt Rung", "Bật Rung"
	};
	/**
	 * Slow, medium and fast, in rising speed order.
	 */
	public static final String[] speedItems =
	{
		"Chậm", "Trung Bình", "Nhanh"
	};
	/**
	 * Eight shop entries. shopItemDescriptions is parallel, so entry i there describes entry i
	 * here, and both arrays must keep the same length and order.
	 */
	public static final String[] shopItems =
	{
		"Máu",
		"Sức lực",
		"Năng lượng",
		"Gà ú",
		"Bùa",
		"Dao",
		"Thuốc nổ",
		"Chim thần"
	};
	/**
	 * Entry 3 describes shopItems entry 3 as restoring 70% of lost points; the weapon entries only
	 * repeat their names.
	 */
	public static final String[] shopItemDescriptions =
	{
		"Phục hồi máu",
		"Phục hồi sức lực",
		"Phục hồi năng lượng",
		"Phục hồi 70% điểm đã mất",
		"Bùa",
		"Dao",
		"Thuốc nổ",
		"Hỗ trợ tấn công..."
	};
}
