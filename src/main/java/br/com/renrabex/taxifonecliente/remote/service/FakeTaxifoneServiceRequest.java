/*
 * Replaces the replies of a taxi-ordering web service with fixed XML text by overriding the
 * request method inherited from TaxifoneServiceRequest. When the instance flag is on, the action
 * name picks a canned reply. Three static counters turn repeated "call" and "callStatus" requests
 * into a scripted sequence that takes a ride from ordering to rating, and any action without a
 * canned reply falls through to the inherited request. When the flag is off, every request goes
 * straight to the inherited method. The counters are static, so every instance of this class
 * shares a single position in the script.
 */
package br.com.renrabex.taxifonecliente.remote.service;

import android.content.Context;
import android.util.Log;

import br.com.renrabex.taxifonecliente.remote.util.LogUtil;

import java.util.Map;

//implementa uma simulacao da resposta do webservice

public class FakeTaxifoneServiceRequest extends TaxifoneServiceRequest {

    /**
     * Counts config requests made back to back: each config adds one, and any other action sets it
     * back to 0 before the branch is chosen.
     */
    private static int configConsecutiveCalls = 0;
    /**
     * Holds the two-step state of the call exchange, 0 before the confirmation question and 1
     * after it. Only the call branch changes it, so other actions sent between the two calls do
     * not reset the exchange.
     */
    private static int callConsecutiveCalls = 0;
    /**
     * Index into the scripted ride: the callStatus branch chooses its reply by this value and then
     * adds one. Any action other than callStatus or radar sets it back to 0, which restarts the
     * ride on the next poll.
     */
    private static int callStatusConsecutiveCalls = 0;

    /**
     * Chooses between the canned replies and the real request. It starts false, and while it is
     * false every call of the method below takes the inherited path.
     */
    private boolean isEnabled = false;

    /**
     * Passes server, port, context and phone id to the parent unchanged; this subclass adds no
     * per-instance setup besides the flag default.
     */
    public FakeTaxifoneServiceRequest(String server, int port, Context parentActivity, String phoneUuid) {
        super(server, port, parentActivity, phoneUuid);
    }

    /**
     * Returns the reply text for one action. It either builds it from a literal, takes it from the
     * inherited implementation, or leaves it null when a sub-case below matches nothing. Counter
     * resets run before dispatch, so a reply always sees counters that already reflect the action
     * that came before it.
     */
    @Override
    protected String tryToRequestUrlUpToMaxAttempts(String server, String action, Map<String, Object> extraParams) {

        // Every branch of the flag test assigns this before it is read, so no default value is
        // needed here.
        String response;
        if (isEnabled) {

            // Starts null so that a branch whose inner checks all fail, such as a login with an
            // unknown sub-action, returns null rather than a stale reply.
            response = null;
            // Radar requests leave the ride script where it is, so radar traffic can be sent
            // between status polls without sending the ride back to its start.
            if (action.equals("callStatus") || action.equals("radar")) {
                // nao zera o contador de callStatus
            } else {
                // Example: polls 0, 1, 2, then a history request sets this to 0, so the next
                // callStatus shows the first "locating vehicle" reply again.
                callStatusConsecutiveCalls = 0;
            }
            // The config counter keeps running only across an unbroken series of config requests.
            if (action.equals("config")) {
                // nao zera o contador de config
            } else {
                // Runs for every non-config action, including the ones that later go to the
                // inherited request.
                configConsecutiveCalls = 0;
            }
            // Dispatch is a chain of exact, case-sensitive string comparisons on the action. The
            // first match wins, and unmatched names reach the final else.
            if (action.equals("config")) {

                // Writes the action and the inherited query-string form of the parameters to the
                // debug log, so a fake request can be checked against what a real one would send.
                Log.d(LogUtil.getTag(this.getClass()), "requisição fake: " + action + "?" + toQueryString(extraParams));

                // Incremented after the reset check above, so two config requests in a row leave
                // it at 2, and a config after any other action leaves it at 1.
                configConsecutiveCalls++;

                // One status-1 settings document. Many fields pack lists as pipe-separated text,
                // and some carry JSON arrays inside the element text. It reports one ride in
                // progress and three scheduled, unlike currentStatus below, which reports none.
                response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><particular>1</particular><empresa>1</empresa>" +

                        "<show_login_company>1</show_login_company>" +

                        "<accessibility>0</accessibility><cpf>0</cpf>" +
                        "<agenda>1</agenda><centro_custo>1|1,2</centro_custo>" +
                        "<rating>1</rating>" +
                        "<cancelar>0</cancelar>" +
                        "<quarto>0</quarto>" +
                        "<maxbagagens>0</maxbagagens><maxpassageiros>0</maxpassageiros>" +
                        "<forma_pgto>Dinheiro|Paypal</forma_pgto><forma_pgto_empresa>Dinheiro|Voucher|Cartao|e-Ticket|Outros</forma_pgto_empresa><bandeiras_ccred>Visa|Mastercard|Amex</bandeiras_ccred>" +
                        "<msg_chat_list>Ok|Mensagem longa do disponível para enviar para o motorista|Digitar mensagem</msg_chat_list>" +
                        "<image_splash></image_splash>" +
                        "<TemPedidoEmAndamento>1</TemPedidoEmAndamento>" +
                        "<QtdePedidosAgendados>3</QtdePedidosAgendados>" +
                        "<Msg_client></Msg_client>" +
                        "<map_type>native</map_type>" +
                        "<geocode_key_here>YOUR_HERE_APP_ID:YOUR_HERE_APP_CODE</geocode_key_here>" +
                        "<geocode_key_try_again>YOUR_GOOGLE_API_KEY</geocode_key_try_again>" +
                        "<arcondicionado>false</arcondicionado>" +
                        "<calcula_valor_corrida>1</calcula_valor_corrida>" +
                        "<zoom_default>17</zoom_default>" +
                        "<url_menu>https://www.android.com/</url_menu>" +
                        "<forcar_informar_cartao>0</forcar_informar_cartao>" +

                        "<taxi_especial>Moto-Táxi</taxi_especial>" +
                        "<taxi_especial_msg>confima o táxi especial</taxi_especial_msg>" +

                        "<paypal_user>YOUR_PAYPAL_API_USER</paypal_user>" +
                        "<paypal_pwd>YOUR_PAYPAL_API_PASSWORD</paypal_pwd>" +
                        "<paypal_signature>YOUR_PAYPAL_API_SIGNATURE</paypal_signature>" +
                        "<paypal_show_banner>0</paypal_show_banner>" +

                        "<favoritos>[{\"nome\": \"Sede (pré-carregado)\", \"logradouro\": \"Avenida Modelo\", \"numero\": \"200\", \"bairro\": \"Barra Funda\", \"cidade\": \"São Paulo\", \"estado\": \"SP\", \"cep\": \"00000-000\", \"latitude\": -23.529895, \"longitude\": -46.663829}]</favoritos>" +

                        "<foursquare_client_id>YOUR_FOURSQUARE_CLIENT_ID</foursquare_client_id>" +
                        "<foursquare_client_secret>YOUR_FOURSQUARE_CLIENT_SECRET</foursquare_client_secret>" +

                        "<call_status_port>8759</call_status_port>" +
                        "<login_tab>login</login_tab>" +
                        "<fcbk>1</fcbk>" +

                        "<parceiros>[{\"nome\": \"Teste 1\", \"telefone\": \"14-5555-6666\", \"cidade\": \"Marília\", \"estado\": \"SP\"},{\"nome\": \"Teste 2\", \"telefone\": \"14-6666-5555\", \"cidade\": \"Bauru\", \"estado\": \"SP\"},{\"nome\": \"Teste 3\", \"telefone\": \"??-5555-6666\", \"cidade\": \"Belo Horizonte\", \"estado\": \"MG\"}]</parceiros>" +

                        "<desconto>Desconto Especial</desconto>" +
                        "<desconto_default>0</desconto_default>" +
                        "<desconto_msg>Confirma o desconto especial?</desconto_msg>" +
                        "<desconto_valor>5%</desconto_valor>" +

                        "<car_type>A|B</car_type>" +

                        "<driver_language>|Inglês|Espanhol</driver_language>" +

                        "<radar_ip>203.0.113.52</radar_ip><radar_port>8887</radar_port><radar_timer></radar_timer>" +

                        "<promo_code></promo_code>" +

                        "<allow_change_address>0</allow_change_address>" +
                        "<address_autocomplete>1</address_autocomplete>" +

                        "<ask_gender>1</ask_gender>" +

                        "<moto_taxi>1</moto_taxi>" +

                        "<tarifa_cidade>São Paulo</tarifa_cidade>" +
                        "<tarifa_estado>SP</tarifa_estado>" +
                        "<tarifa_bandeirada>4.0</tarifa_bandeirada>" +
                        "<tarifa_km_b1>2.30</tarifa_km_b1>" +
                        "<tarifa_km_b2>3.43</tarifa_km_b2>" +
                        "<tarifa_moto_bandeirada>1.0</tarifa_moto_bandeirada>" +
                        "<tarifa_moto_km_b1>1.5</tarifa_moto_km_b1>" +
                        "<tarifa_moto_km_b2>2.0</tarifa_moto_km_b2>" +
                        "<tarifa_fator>1.1</tarifa_fator>" +
                        "<tarifa_msg>abc</tarifa_msg>" +
                        "<tarifa_bandeira1_inicio>7:00</tarifa_bandeira1_inicio>" +
                        "<tarifa_bandeira2_inicio>19:00</tarifa_bandeira2_inicio>" +
                        "<tarifa_bandeira1_inicio_sabado></tarifa_bandeira1_inicio_sabado>" +
                        "<tarifa_bandeira1_fim_sabado></tarifa_bandeira1_fim_sabado>" +

                        "<share_app>Taxifone\nhttps://play.google.com/store/apps/details?id=br.com.renrabex.taxifonecliente</share_app>" +
                        "<fixed_price>0</fixed_price>" +

                        "<ride_cost>fixed_with_discount</ride_cost>" +
                        "<ride_cost_descr_particular>Desc. Particular</ride_cost_descr_particular>" +
                        "<ride_cost_descr_company>Desc. Empresa</ride_cost_descr_company>" +
                        "<ride_cost_min>6.0</ride_cost_min>" +
                        "<ride_cost_min_w_disc>8.0</ride_cost_min_w_disc>" +
                        "<straight_line_factor>1.8</straight_line_factor>" +

                        "<level_1_name>Nível A</level_1_name><level_2_name>Nível B</level_2_name><level_3_name>Nível C</level_3_name><level_4_name>Nível D</level_4_name><level_5_name>Nível E</level_5_name>" +
                        "<points_name>Estações</points_name>" +
                        "<points>[{ \"name\": \"Ponto 1\", \"lat\": -23.529919, \"lng\": -46.663746 },{ \"name\": \"Ponto 2\", \"lat\": -23.527145, \"lng\": -46.667243 }]</points>" +
                        "<points_img>http://vendor.example/img/point_0059.png</points_img>" +

                        "<ccard_ride_code>cpf</ccard_ride_code>" +

                        "<error></error></response>";

            } else if (action.equals("checkAuth")) {

                // Same request log as in the other canned branches; it runs before the reply is
                // chosen, so it appears even when a later sub-case leaves the reply null.
                Log.d(LogUtil.getTag(this.getClass()), "requisição fake: " + action + "?" + toQueryString(extraParams));

                // Reports a successful check with a password already set and the account e-mail.
                response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><password_status>1</password_status><email>usuario@mail.example</email></response>";

            } else if (action.equals("setPassword")) {

                // Logged the same way as the other canned actions.
                Log.d(LogUtil.getTag(this.getClass()), "requisição fake: " + action + "?" + toQueryString(extraParams));

                // Bare success reply: status 1 and an empty error element, with no other data.
                response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><error></error></response>";

            } else if (action.equals("login")) {

                // Logged before the sub-action is read from the parameters.
                Log.d(LogUtil.getTag(this.getClass()), "requisição fake: " + action + "?" + toQueryString(extraParams));

                // Requires extraParams to hold an "action" entry, because equals is called on the
                // value it returns. The outer action name stays "login" while this inner value
                // picks the reply.
                if (extraParams.get("action").equals("login")) {
                    // Corporate profile. The company tree inside <empresas> uses single-quoted
                    // JSON, and the default ids point into it: company 1, level-1 node 1, level-2
                    // node 1, unit 2, department 4, cost centre E. E is one of the cost centres
                    // that Department 4 lists (D and E).
                    response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><pin></pin><name>Maria Exemplo</name><email>usuario@mail.example</email><companyid>3</companyid><client_code>3089</client_code><mobile>14900000000</mobile><re>1</re><account_type>corporate</account_type>" +

                            "<empresas>[{'nome': 'Empresa 1','id': 1,'extra1': 'Extra 1.1','extra1List': ['val 1', 'val 2'],'extra2': 'Extra 1.2','extra2List': null,'niveis1': [{'id': 1, 'nome': 'Nível 1 1', 'niveis2': [{'id': 1, 'nome': 'Nível 2 1', 'unidades': [{'id': 1, 'nome': 'Unidade 1', 'departamentos': [{'id': 1, 'nome': 'Departamento 1', 'centrosDeCusto': ['A', 'B']},{'id': 2, 'nome': 'Departamento 2', 'centrosDeCusto': ['A']}]},{'id': 2, 'nome': 'Unidade 2', 'departamentos': [{'id': 3, 'nome': 'Departamento 3', 'centrosDeCusto': ['C']},{'id': 4, 'nome': 'Departamento 4', 'centrosDeCusto': ['D','E']}]}]}]}]}]</empresas>" +
                            "<empresa_id_default>1</empresa_id_default><nivel1_id_default>1</nivel1_id_default><nivel2_id_default>1</nivel2_id_default><unidade_id_default>2</unidade_id_default><departamento_id_default>4</departamento_id_default><centro_custo_default>E</centro_custo_default>" +

                            "<paypal_plus_balance></paypal_plus_balance>" +
                            "<paypal_plus_remcard></paypal_plus_remcard>"+

                            "<error></error></response>";
                }
                // Tested separately rather than with else. The inner value can equal only one of
                // the two strings, so at most one of them sets the reply, and any other value
                // leaves it null.
                if (extraParams.get("action").equals("registry")) {
                    // Registration reply: pin 0, with empty cpf, re and companyid, as opposed to
                    // the filled login profile above.
                    response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><pin>0</pin><error></error><mobile>14900000000</mobile><name>Maria Exemplo</name><cpf></cpf><email>usuario@mail.example</email><re></re><companyid></companyid></response>";
                }
            } else if (action.equals("call")) {

                // Logged on both steps of the call exchange.
                Log.d(LogUtil.getTag(this.getClass()),"requisição fake: " + action + "?" + toQueryString(extraParams));

                // Trace: the first call returns the status-3 question and sets the counter to 1,
                // the second returns status 1 with order code 2055 and sets it to 0, and a third
                // starts again with the question.
                if (callConsecutiveCalls == 0) {

                    // Status 3 together with a question and force_call marks this reply as a
                    // prompt to the user and not a placed order.
                    response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>3</status><question>Deseja compartilhar a corrida?</question><force_call>1</force_call></response>";

                    // Moves to the confirmation step so that the next call request gets the
                    // success reply.
                    callConsecutiveCalls++;

                } else if (callConsecutiveCalls == 1) {

                    // Success reply for the confirmed order, with the order code and a note for
                    // the user.
                    response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><error></error><code>2055</code><obs>Acesse a funcao para acompanhar seu pedido. OBRIGADO!</obs></response>";

                    // Goes back to 0 so that the next ride request asks the question again.
                    callConsecutiveCalls = 0;
                }

            } else if (action.equals("callStatus")) {

                // Logged on every poll, whatever the script position.
                Log.d(LogUtil.getTag(this.getClass()),"requisição fake: " + action + "?" + toQueryString(extraParams));

                // Script by counter value: 0 and 1 locating a vehicle, 2 vehicle assigned and on
                // its way, 3 open again with no taxi data, 4 closer to the passenger, 5 at the
                // pickup point, 6 ride started, 7 and 8 along the route, and 9 and above at the
                // destination waiting for a rating. Every reply carries the same passenger and
                // destination coordinates.
                if (callStatusConsecutiveCalls == 0 || callStatusConsecutiveCalls == 1) {

                    // posicao do passageiro ao chamar o taxi: -23.529872, -46.663857
                    // localizando veiculo

                    response ="<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><lat_taxi></lat_taxi><lng_taxi></lng_taxi><lat_passenger>-23.529872</lat_passenger><lng_passenger>-46.663857</lng_passenger><prefix></prefix><model></model><phone></phone><phone_cooperativa>14-5555-0000</phone_cooperativa><nome_cooperativa>Central Exemplo</nome_cooperativa><coop>Pedido: 0856 - Servidor Taxifone</coop><obs>Localizando veículo...</obs><code>804</code><Msg_client></Msg_client><ride_status>ABERTA</ride_status><title>Teste 1</title><destination>R. Exemplo, 100 - Bairro Modelo, São Bernardo do Campo - SP</destination><lat_destination>-23.746518</lat_destination><lng_destination>-46.577719</lng_destination></response>";

                } else if (callStatusConsecutiveCalls == 2) {

                    // posicao do taxi: -23.537243, -46.645469
                    // taxi encaminhado

                    response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><lat_taxi>-23.537243</lat_taxi><lng_taxi>-46.645469</lng_taxi><lat_passenger>-23.529872</lat_passenger><lng_passenger>-46.663857</lng_passenger><prefix>7702</prefix><model>teste</model><phone_motorista>abc</phone_motorista><nome_motorista>Fulano de Tal</nome_motorista><phone_cooperativa>14-5555-0000</phone_cooperativa><nome_cooperativa>Central Exemplo</nome_cooperativa><coop>Pedido: 0804 - OS: 260099 - Central Exemplo - (11)5555-0001</coop><obs></obs><code>804</code><Msg_client></Msg_client><ride_status>ENCAMINHADA</ride_status><title>Teste 2</title><label_status>Teste 1</label_status><destination>R. Exemplo, 100 - Bairro Modelo, São Bernardo do Campo - SP</destination><lat_destination>-23.746518</lat_destination><lng_destination>-46.577719</lng_destination><price_gross>150.00</price_gross><price_discount>25.00</price_discount><price_total>125.00</price_total><show_already_embarked>0</show_already_embarked></response>";

                } else if (callStatusConsecutiveCalls == 3) {

                    // posicao do passageiro ao chamar o taxi: -23.529872, -46.663857

                    response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><lat_taxi></lat_taxi><lng_taxi>-</lng_taxi><lat_passenger>-23.529872</lat_passenger><lng_passenger>-46.663857</lng_passenger><prefix></prefix><model></model><phone_motorista></phone_motorista><nome_motorista></nome_motorista><phone_cooperativa>14-5555-0000</phone_cooperativa><nome_cooperativa>Central Exemplo</nome_cooperativa><coop>Pedido: 0804 - OS: 260099 - Central Exemplo - (11)5555-0001</coop><obs></obs><code>804</code><Msg_client></Msg_client><ride_status>ABERTA</ride_status><title>Teste 3</title><destination>R. Exemplo, 100 - Bairro Modelo, São Bernardo do Campo - SP</destination><lat_destination>-23.746518</lat_destination><lng_destination>-46.577719</lng_destination></response>";

                } else if (callStatusConsecutiveCalls == 4) {

                    // posicao do taxi: -23.532513, -46.655152
                    // taxi encaminhado, mais perto do passageiro

                    response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><lat_taxi>-23.532513</lat_taxi><lng_taxi>-46.655152</lng_taxi><lat_passenger>-23.529872</lat_passenger><lng_passenger>-46.663857</lng_passenger><prefix>7701</prefix><model>teste</model><phone_motorista>abc</phone_motorista><nome_motorista>Fulano de Tal</nome_motorista><phone_cooperativa>14-5555-0000</phone_cooperativa><nome_cooperativa>Central Exemplo</nome_cooperativa><coop>Pedido: 0804 - OS: 260099 - Central Exemplo - (11)5555-0001</coop><obs></obs><code>804</code><Msg_client></Msg_client><ride_status>ENCAMINHADA</ride_status><title>Teste 3</title><label_status>Teste 2</label_status><destination>R. Exemplo, 100 - Bairro Modelo, São Bernardo do Campo - SP</destination><lat_destination>-23.746518</lat_destination><lng_destination>-46.577719</lng_destination><show_already_embarked>0</show_already_embarked></response>";

                } else if (callStatusConsecutiveCalls == 5) {

                    // posicao do taxi: -23.529867, -46.663775
                    // taxi no local de embarque

                    response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><lat_taxi>-23.529867</lat_taxi><lng_taxi>-46.663775</lng_taxi><lat_passenger>-23.529872</lat_passenger><lng_passenger>-46.663857</lng_passenger><prefix>7701</prefix><model>teste</model><phone_motorista>abc</phone_motorista><nome_motorista>Fulano de Tal</nome_motorista><phone_cooperativa>14-5555-0000</phone_cooperativa><nome_cooperativa>Central Exemplo</nome_cooperativa><coop>Pedido: 0804 - OS: 260099 - Central Exemplo - (11)5555-0001</coop><obs></obs><code>804</code><Msg_client></Msg_client><ride_status>ENCAMINHADA</ride_status><title>Teste 3</title><label_status>Teste 3</label_status><destination>R. Exemplo, 100 - Bairro Modelo, São Bernardo do Campo - SP</destination><lat_destination>-23.746518</lat_destination><lng_destination>-46.577719</lng_destination><show_already_embarked>0</show_already_embarked></response>";

                } else if (callStatusConsecutiveCalls == 6) {

                    // posicao do taxi: -23.528858, -46.662627
                    // corrida iniciada

                    response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><lat_taxi>-23.528858</lat_taxi><lng_taxi>-46.662627</lng_taxi><lat_passenger>-23.529872</lat_passenger><lng_passenger>-46.663857</lng_passenger><prefix>7702</prefix><model>teste</model><phone_motorista>14-99999-0000</phone_motorista><nome_motorista>Fulano de Tal</nome_motorista><phone_cooperativa>14-5555-0000</phone_cooperativa><nome_cooperativa>Central Exemplo</nome_cooperativa><coop>Pedido: 0804 - OS: 260099 - Central Exemplo - (11)5555-0001</coop><obs></obs><code>804</code><Msg_client></Msg_client><ride_status>INICIADA</ride_status><label_status>Teste 4</label_status><destination>R. Exemplo, 100 - Bairro Modelo, São Bernardo do Campo - SP</destination><lat_destination>-23.746518</lat_destination><lng_destination>-46.577719</lng_destination></response>";

                } else if (callStatusConsecutiveCalls == 7) {

                    // posicao do taxi: -23.603457, -46.651138
                    // em andamento pelo percurso

                    response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><lat_taxi>-23.603457</lat_taxi><lng_taxi>-46.651138</lng_taxi><lat_passenger>-23.529872</lat_passenger><lng_passenger>-46.663857</lng_passenger><prefix>7702</prefix><model>teste</model><phone_motorista>14-99999-0000</phone_motorista><nome_motorista>Fulano de Tal</nome_motorista><phone_cooperativa>14-5555-0000</phone_cooperativa><nome_cooperativa>Central Exemplo</nome_cooperativa><coop>Pedido: 0804 - OS: 260099 - Central Exemplo - (11)5555-0001</coop><obs></obs><code>804</code><Msg_client></Msg_client><ride_status>INICIADA</ride_status><label_status>Teste 5</label_status><destination>R. Exemplo, 100 - Bairro Modelo, São Bernardo do Campo - SP</destination><lat_destination>-23.746518</lat_destination><lng_destination>-46.577719</lng_destination></response>";

                } else if (callStatusConsecutiveCalls == 8) {

                    // posicao do taxi: -23.685856, -46.607879
                    // em andamento pelo percurso

                    response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><lat_taxi>-23.685856</lat_taxi><lng_taxi>-46.607879</lng_taxi><lat_passenger>-23.529872</lat_passenger><lng_passenger>-46.663857</lng_passenger><prefix>7702</prefix><model>teste</model><phone_motorista>14-99999-0000</phone_motorista><nome_motorista>Fulano de Tal</nome_motorista><phone_cooperativa>14-5555-0000</phone_cooperativa><nome_cooperativa>Central Exemplo</nome_cooperativa><coop>Pedido: 0804 - OS: 260099 - Central Exemplo - (11)5555-0001</coop><obs></obs><code>804</code><Msg_client></Msg_client><ride_status>INICIADA</ride_status><label_status>Teste 6</label_status><destination>R. Exemplo, 100 - Bairro Modelo, São Bernardo do Campo - SP</destination><lat_destination>-23.746518</lat_destination><lng_destination>-46.577719</lng_destination></response>";

                } else {

                    // posicao do taxi: -23.746518, -46.577719
                    // taxi no destino, corrida a avaliar

                    response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><lat_taxi>-23.746518</lat_taxi><lng_taxi>-46.577719</lng_taxi><lat_passenger>-23.529872</lat_passenger><lng_passenger>-46.663857</lng_passenger><prefix>7702</prefix><model>teste</model><phone_motorista>14-99999-0000</phone_motorista><nome_motorista>Fulano de Tal</nome_motorista><phone_cooperativa>11-5555-6666</phone_cooperativa><nome_cooperativa>Central Exemplo</nome_cooperativa><coop>Pedido: 0804 - OS: 260099 - Central Exemplo - (11)5555-0001</coop><obs></obs><code>804</code><Msg_client></Msg_client><ride_status>AVALIAR</ride_status><destination>R. Exemplo, 100 - Bairro Modelo, São Bernardo do Campo - SP</destination><lat_destination>-23.746518</lat_destination><lng_destination>-46.577719</lng_destination></response>";

                }

                // Runs after the reply is chosen, so the first poll reads 0. From the tenth poll
                // on, the counter is 9 or more and the final else repeats the rating reply until
                // some other action resets the counter. If it ever wrapped negative, it would
                // still land in that else.
                callStatusConsecutiveCalls++;

            } else if (action.equals("history")) {

                // History requests are logged, and because they are not callStatus or radar, the
                // reset above has already restarted the ride script.
                Log.d(LogUtil.getTag(this.getClass()),"requisição fake: " + action + "?" + toQueryString(extraParams));

                // One agenda holding seven taxi entries, each with status CANCELADA, a code, an
                // empty scheduled date and an address split into street, district, city and state.
                response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>  <response><agenda><taxi><status>CANCELADA</status><code>153595</code><date>201510151625</date><date_scheduled></date_scheduled><address>RUA EXEMPLO, 100</address><district>JARDIM EXEMPLO</district><city>MARILIA</city><state>SP</state></taxi><taxi><status>CANCELADA</status><code>136329</code><date>201510061534</date><date_scheduled></date_scheduled><address>AVENIDA MODELO, 200 - BL 1, AP 1</address><district>BARRA FUNDA</district><city>SAO PAULO</city><state>SP</state></taxi><taxi><status>CANCELADA</status><code>136288</code><date>201510061519</date><date_scheduled></date_scheduled><address>AVENIDA MODELO, 200 - BL 1, AP 1</address><district>BARRA FUNDA</district><city>SAO PAULO</city><state>SP</state></taxi><taxi><status>CANCELADA</status><code>136199</code><date>201510061438</date><date_scheduled></date_scheduled><address>AVENIDA MODELO, 200 - BL 1, AP 1</address><district>BARRA FUNDA</district><city>SAO PAULO</city><state>SP</state></taxi><taxi><status>CANCELADA</status><code>136196</code><date>201510061438</date><date_scheduled></date_scheduled><address>AVENIDA MODELO, 200 - BL 1, AP 1</address><district>BARRA FUNDA</district><city>SAO PAULO</city><state>SP</state></taxi><taxi><status>CANCELADA</status><code>134632</code><date>201510051857</date><date_scheduled></date_scheduled><address>AVENIDA MODELO, 200 - BL 1, AP 1</address><district>BARRA FUNDA</district><city>SAO PAULO</city><state>SP</state></taxi><taxi><status>CANCELADA</status><code>134575</code><date>201510051819</date><date_scheduled></date_scheduled><address>AVENIDA MODELO, 200 - BL 1, AP 1</address><district>BARRA FUNDA</district><city>SAO PAULO</city><state>SP</state></taxi></agenda></response>";


            } else if (action.equals("status")) {

                // Logged like the other canned actions.
                Log.d(LogUtil.getTag(this.getClass()),"requisição fake: " + action + "?" + toQueryString(extraParams));

                // In this reply <status> carries the ride state as text and not the numeric 1 that
                // most other replies use, so whatever reads it has to interpret the field by
                // action.
                response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>  <response><status>CANCELADA</status><taxi_id>7702</taxi_id><model>AAA-1234 / SPIN/BRANCA</model><obs>2015 /</obs><code>7153595</code><date>201510151625</date><date_scheduled></date_scheduled><address>RUA EXEMPLO, 100</address><district>JARDIM EXEMPLO</district><city>MARILIA</city><state>SP</state><destination>teste</destination><price></price><discount>30%</discount></response>";

            } else if (action.equals("getpaypalplustoken")) {

                // The PayPal Plus token action is logged, then answered with a reply whose token
                // is empty.
                Log.d(LogUtil.getTag(this.getClass()),"requisição fake: " + action + "?" + toQueryString(extraParams));

                // The token element is present but empty.
                response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>  <response><token></token></response>";

            } else if (action.equals("getpaypalplustoken")) {

                Log.d(LogUtil.getTag(this.getClass()),"requisição fake: " + action + "?" + toQueryString(extraParams));

                response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>  <response><token></token></response>";

            } else if (action.equals("currentStatus")) {

                // Logged; this action also resets both the config counter and the ride script,
                // since it is neither config nor callStatus nor radar.
                Log.d(LogUtil.getTag(this.getClass()),"requisição fake: " + action + "?" + toQueryString(extraParams));

                // Reports no ride in progress and no scheduled rides, so a client that checks this
                // after config sees counts different from the 1 and 3 that config returned.
                response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?> <response><status>1</status><TemPedidoEmAndamento>0</TemPedidoEmAndamento>" +
                        "<QtdePedidosAgendados>0</QtdePedidosAgendados><Msg_client></Msg_client><error></error></response>";

            } else if (action.equals("changeDestination")) {

                // Logged before the fixed success reply is returned.
                Log.d(LogUtil.getTag(this.getClass()),"requisição fake: " + action + "?" + toQueryString(extraParams));

                // Success with a message for the user. It never changes the destination fields
                // that later callStatus replies return.
                response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?> <response><status>1</status><error></error><msg>Destino alterado com sucesso!</msg></response>";

            } else if (action.equals("originNonStandard")) {

                // Logged like the other canned actions.
                Log.d(LogUtil.getTag(this.getClass()),"requisição fake: " + action + "?" + toQueryString(extraParams));

                // Discount and pricing fields of the same kind as in config, but the discount here
                // is a fixed amount where config gives a percentage.
                response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><error></error><msg></msg>" +
                        "<desconto>Desconto Especial</desconto>" +
                        "<desconto_msg>desconto_msg?</desconto_msg>" +
                        "<desconto_valor>R$1.00</desconto_valor>" +

                        "<fixed_price>0</fixed_price>" +
                        "<ride_cost_descr_particular>Mensagem particular</ride_cost_descr_particular>" +
                        "<ride_cost_descr_company>Mensagem empresa</ride_cost_descr_company>" +

                        "</response>";

            } else if (action.equals("serversByLocation")) {

                // Logged before the server list reply.
                Log.d(LogUtil.getTag(this.getClass()),"requisição fake: " + action + "?" + toQueryString(extraParams));

                // Servers and ports come as two comma-separated lists with the same number of
                // items, matched by position.
                response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><servers>a,b</servers><ports>a,b</ports></response>";

            } else {
                // Any action with no canned reply, radar among them, goes to the inherited request
                // even while the fake path is on; the counter resets above have already run for
                // it.
                response = super.tryToRequestUrlUpToMaxAttempts(server, action, extraParams);
            }

        } else {
            // Flag off: no counter is touched, so the script state stays where the last fake
            // request left it.
            response = super.tryToRequestUrlUpToMaxAttempts(server, action, extraParams);
            // a resposta real pode conter credenciais, por isso so o tamanho vai para o log
            Log.d(LogUtil.getTag(this.getClass()), "resposta: " + (response != null ? response.length() + " caracteres" : null));
            // Returns early, so the full-text log below runs only for replies built on the fake
            // path or delegated from its final else.
            return response;
        }

        // Logs the complete reply, or the word null when no branch set one.
        Log.d(LogUtil.getTag(this.getClass()), "resposta: " + response);

        // May be null: a login whose inner action is neither "login" nor "registry" leaves the
        // initial null in place, and the inherited request may also return null.
        return response;
    }
}
